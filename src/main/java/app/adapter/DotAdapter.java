/*
 * Binds a list of DotInfo items to single-image rows, drawing each dot as checked or unchecked;
 * items must be assigned before the RecyclerView asks for a count, since getItemCount reads it
 * directly.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.entity.v2.DotInfo;

import java.util.List;

public final class DotAdapter extends RecyclerView.Adapter {
    public List items;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int dotIndex) {
        DotViewHolder dotViewHolder = (DotViewHolder) holder;
        // Checked dots use one drawable at full opacity (255) and unchecked dots use another at
        // half (127); alpha is set on every bind because holders are recycled.
        if (((DotInfo) this.items.get(dotIndex)).isChecked) {
            dotViewHolder.imageView.setAlpha(255);
            dotViewHolder.imageView.setImageResource(2131230917);
        } else {
            dotViewHolder.imageView.setAlpha(127);
            dotViewHolder.imageView.setImageResource(2131230918);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DotViewHolder(SharedHelpers.inflate(parent, 2131558659, parent, false));
    }
}
