/*
 * Adapter for saved time-lapse templates, each drawn as a numbered header with duration and
 * key-point count above a nested point list. Only the row at expandedPosition shows its point
 * list, preview icon and delete icon; every holder gets the shared controller and handles its own
 * taps.
 */
package timelapse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.velronor.remote.R;
import com.velronor.remote.widget.timelapse.bean.TimelapseTemplate;

import java.util.List;
import java.util.Locale;

public final class TimelapseTemplateAdapter extends RecyclerView.Adapter {

    public final List<TimelapseTemplate> templates;
    public CameraActionDispatcher controller;
    /**
     * Adapter position of the one expanded row; -1 collapses all. The holders change it on header
     * taps and deletes.
     */
    public int expandedPosition = -1;

    public TimelapseTemplateAdapter(List<TimelapseTemplate> templates) {
        this.templates = templates;
    }

    //<editor-fold desc="流程方法">

    @Override
    public final int getItemCount() {
        return templates.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TimelapseTemplateViewHolder holder = (TimelapseTemplateViewHolder) viewHolder;
        holder.controller = controller;

        TimelapseTemplate template = templates.get(position);

        // Two-digit, 1-based number, e.g. position 0 shows "01." and position 11 shows "12.".
        holder.onText.setText(String.format(Locale.getDefault(), "%02d.", position + 1));


        String duration = template.getDurationString(holder.itemView.getContext());
        holder.durationText.setText(duration);

        String count = String.format(Locale.getDefault(), "%d views", template.getTimeLapsePointList().size());
        holder.countText.setText(count);

        // The holder receives key-point taps from the nested list.
        holder.pointList.setTimeLapsePointClickListener(holder);
        holder.pointList.setPointList(template.getTimeLapsePointList());
        holder.pointList.setShowAdd(false);

        boolean selected = position == expandedPosition;

        holder.headRow.setSelected(selected);
        ImageView preview = holder.previewIcon;
        View delete = holder.closeIcon;

        if (selected) {
            holder.pointList.setVisibility(View.VISIBLE);
            preview.setVisibility(View.VISIBLE);
            // Making the width equal the height shows the delete icon as a square; a width of 0
            // hides it while keeping it in the row.
            delete.getLayoutParams().width = delete.getLayoutParams().height;
        } else {
            holder.pointList.setVisibility(View.GONE);
            preview.setVisibility(View.GONE);
            delete.getLayoutParams().width = 0;
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_timelapse_template, viewGroup, false);
        return new TimelapseTemplateViewHolder(view);
    }

    //</editor-fold>

}
