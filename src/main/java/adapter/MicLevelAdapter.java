/*
 * Lists MicItemLevel entries as level buttons, drawing the selected one with the pressed
 * background and the rest with the normal one. MicLevelViewHolder handles taps and reaches the mic
 * list through micHolder, whose target it casts to MicAdapter.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MicItemLevel;

import java.util.List;

public final class MicLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List items;

    /**
     * Must be set before a tap, because the holder reads its target directly.
     */
    public ScreenCallbacks micHolder;
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int pos) {
        // One view type per position, so a holder is only reused for its own position.
        return pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (viewHolder instanceof MicLevelViewHolder) {
            MicLevelViewHolder holder = (MicLevelViewHolder) viewHolder;
            MicItemLevel level = (MicItemLevel) items.get(pos);
            if (level.isSelected()) {
                holder.levelText.setBackgroundResource(R.drawable.bg_control_pressed);
            } else {
                holder.levelText.setBackgroundResource(R.drawable.bg_control_normal);
            }
            holder.levelText.setText("" + level.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MicLevelViewHolder viewHolder = new MicLevelViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mic_level, viewGroup, false));
        return viewHolder;
    }
}
