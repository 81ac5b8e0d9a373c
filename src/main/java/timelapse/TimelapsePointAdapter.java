/*
 * Adapter for a list of key points, optionally followed by an add tile. Point rows take their look
 * from selectedPosition and the showActions flag, and every holder shares the adapter's
 * PageActionListener.
 */
package timelapse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.PageActionListener;

import com.velronor.remote.R;
import com.velronor.remote.widget.timelapse.bean.TimeLapsePoint;

import java.util.List;

public final class TimelapsePointAdapter extends RecyclerView.Adapter {

    public final List<TimeLapsePoint> points;
    public PageActionListener listener;
    /**
     * Adapter position of the active point; -1 leaves every point in the normal state.
     */
    public int selectedPosition = -1;

    public boolean showActions = true, showAddItem = true;

    public TimelapsePointAdapter(List<TimeLapsePoint> points) {
        this.points = points;
    }

    //<editor-fold desc="流程方法">

    @Override
    public final int getItemCount() {
        return showAddItem ? points.size() + 1 : points.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // With 3 points and showAddItem on, the count is 4 and only position 3 is the add tile
        // (type 1); with it off every row is type 0.
        return !showAddItem ? 0 : position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        KeyPointViewHolder holder = (KeyPointViewHolder) viewHolder;
        holder.listener = listener;
        switch (getItemViewType(position)) {
            case 1:
                // The add tile sits at position points.size(), so this hides it, keeping its
                // space, exactly when five points are listed.
                if (position == 5) {
                    holder.itemView.setVisibility(View.INVISIBLE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
                break;
            case 0:
            default:
                holder.itemView.setTag(position + "");
                holder.bindPoint(position, points.get(position));
                // setState resets the icons, so the hiding below must run after it.
                holder.setActive(selectedPosition == position);
                // Only the last point keeps its close icon, and only while it is the active one,
                // since other states already hide it.
                if (position != points.size() - 1) {
                    if (holder.closeIcon != null) {
                        holder.closeIcon.setVisibility(View.GONE);
                    }
                }
                // Hides both action icons on every point, active or not.
                if (!showActions) {
                    if (holder.closeIcon != null) holder.closeIcon.setVisibility(View.GONE);
                    if (holder.overwriteIcon != null) holder.overwriteIcon.setVisibility(View.GONE);
                }
                break;
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == 1) {
            int layoutId = R.layout.item_timelapse_keypoint_add;
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
            holder = new AddKeyPointViewHolder(view);
        } else {
            int layoutId = R.layout.item_timelapse_keypoint;
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
            holder = new KeyPointViewHolder(view);
        }
        return holder;
    }

    //</editor-fold>

}
