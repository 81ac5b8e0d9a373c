/*
 * Lists MicItemLevel entries as rows showing the level name, with a check mark on the selected
 * one. Taps are handled in MicItemViewHolder, which reaches the owning MicItemView through the
 * owner dispatcher's target.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.CallbackDispatcher;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MicItemLevel;

import java.util.List;

public final class MicItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List items;

    /**
     * Its target is cast to MicItemView by the holder, so it must be set before a row is tapped.
     */
    public CallbackDispatcher owner;
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof MicItemViewHolder) {
            MicItemViewHolder holder = (MicItemViewHolder) viewHolder;
            MicItemLevel level = (MicItemLevel) items.get(pos);
            if (level.isSelected()) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.GONE);
            }
            holder.levelText.setText("" + level.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MicItemViewHolder viewHolder = new MicItemViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mic_item, viewGroup, false));
        return viewHolder;
    }
}
