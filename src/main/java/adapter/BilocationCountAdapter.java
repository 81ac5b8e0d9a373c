/*
 * Supplies rows for a RecyclerView of BilocationCountInfo entries. Each row shows the entry's
 * total as text in one fixed track color. Taps are handled by BilocationCountViewHolder, which
 * reaches back through the view field.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.BilocationCountInfo;

import java.util.List;

import debug.DebugLog;

public final class BilocationCountAdapter extends RecyclerView.Adapter {

    /**
     * Holds only the most recently inflated row, because each onCreateViewHolder call overwrites
     * it.
     */
    public View itemView;
    public ScrollPositionListener view;
    /**
     * Must be set before the RecyclerView queries the adapter, since getItemCount dereferences it
     * with no null check.
     */
    public List<BilocationCountInfo> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bilocation_count, parent, false);
        return new BilocationCountViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BilocationCountViewHolder h = (BilocationCountViewHolder) holder;
        BilocationCountInfo info = items.get(position);
        h.numberText.setText(info.getTotal() + "");
        DebugLog.trace();
        int color = h.itemView.getContext().getResources().getColor(R.color.default_track_color);
        h.numberText.setTextColor(color);
    }
}
