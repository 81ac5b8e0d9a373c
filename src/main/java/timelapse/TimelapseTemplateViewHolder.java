package timelapse;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ble2.BleServerHolder;
import app.callback.PageActionListener;
import app.dispatch.DispatchTask;

import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.velronor.remote.R;
import com.velronor.remote.widget.timelapse.TimelapsePointRecyclerView;
import com.velronor.remote.widget.timelapse.TimelapseTemplateView;
import com.velronor.remote.widget.timelapse.bean.TimeLapsePoint;
import com.velronor.remote.widget.timelapse.bean.TimelapseTemplate;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Row for one saved template; also listens to clicks on the points inside it.
 */
public final class TimelapseTemplateViewHolder extends RecyclerView.ViewHolder implements PageActionListener, View.OnClickListener {

    public final TextView onText;
    public final TextView durationText;
    public final TextView countText;
    public final ImageView closeIcon;
    public final ImageView previewIcon;
    public final TimelapsePointRecyclerView pointList;
    public final RelativeLayout headRow;
    public CameraActionDispatcher controller;

    public TimelapseTemplateViewHolder(View itemView) {
        super(itemView);
        headRow = itemView.findViewById(R.id.item_timelapse_t_rl_head);
        onText = itemView.findViewById(R.id.item_timelapse_t_tv_on);
        durationText = itemView.findViewById(R.id.item_timelapse_t_tv_duration);
        countText = itemView.findViewById(R.id.item_timelapse_t_tv_count);
        closeIcon = itemView.findViewById(R.id.item_timelapse_t_iv_close);
        previewIcon = itemView.findViewById(R.id.item_timelapse_iv_preview);
        pointList = itemView.findViewById(R.id.item_timelapse_t_rv_template);
        headRow.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        previewIcon.setOnClickListener(this);
    }

    @Override
    public final void onPageRemoved(int position) {

    }

    @Override
    public final void onPageAction(int position, KeyPointViewHolder holder) {
        // A tapped point becomes the selected one in this row's list.
        pointList.setSelectedPosition(position);
    }

    @Override
    public final void onPageSelected(int position) {

    }

    @Override
    public final void onClick(View v) {

        // Clicks do nothing until the adapter has set controller.
        if (controller != null) {
            int pos = getAdapterPosition();
            // -1 when the row has no adapter position, e.g. during removal.
            if (pos == -1) return;
            // 模板内部删除按钮
            if (v == closeIcon) {
                TimelapseTemplateView templateView = (TimelapseTemplateView) controller.target;
                // Deleting is refused while locked; starting a preview sets the lock.
                if (!templateView.isLocked) {
                    ArrayList templateList = templateView.templateList;
                    // The list entry goes first; the stored file under "motion_lapse" named after
                    // the template is deleted only when a name exists, and a failed delete is not
                    // reported.
                    TimelapseTemplate template = (TimelapseTemplate) templateList.remove(pos);
                    if (template.getTemplateName() != null) {
                        File dir = FilePathUtils.getFileDir(templateView.getContext(), "motion_lapse");
                        File file = new File(dir, template.getTemplateName());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    TimelapseTemplateAdapter adapter = templateView.templateAdapter;
                    // Positions shift after removal, so no row stays expanded.
                    adapter.expandedPosition = -1;
                    adapter.notifyItemRemoved(pos);
                    // Rebinds the rows from pos onward so their numbered labels move up by one.
                    templateView.templateAdapter.notifyItemRangeChanged(pos, templateList.size());
                }
            }
            // 模板内部预览按钮
            else if (v == previewIcon) {
                TimelapseTemplateView templateView = (TimelapseTemplateView) controller.target;
                // Only one preview at a time, and none while a run is in progress.
                if (!templateView.isPreviewing && !templateView.isRunning) {
                    templateView.prepareForPreview();
                    // Set before the notification so listeners already see the previewing state.
                    templateView.isPreviewing = true;
                    TimelapseTemplateView.notifyPreviewStarted(templateView);
                    List<TimeLapsePoint> points = ((TimelapseTemplate) templateView.templateList.get(pos))
                            .getTimeLapsePointList();
                    // Locked before the preview starts, which blocks template deletion until
                    // unlocked.
                    templateView.isLocked = true;
                    BleServerHolder.server.updateControlState(false, true);
                    TimelapseTemplateView.startPreview(templateView, points);
                    TimelapseTemplateView.refreshPreviewState(templateView);
                }
            }
            // Item点击
            else if (v == headRow) {
                CameraActionDispatcher dispatcher = controller;
                TimelapseTemplateView templateView = (TimelapseTemplateView) dispatcher.target;
                TimelapseTemplateAdapter adapter = templateView.templateAdapter;
                // Tapping the expanded row collapses it; tapping another expands it and queues a
                // task to run after this click.
                if (pos == adapter.expandedPosition) {
                    adapter.expandedPosition = -1;
                } else {
                    adapter.expandedPosition = pos;
                    templateView.templateListView.post(new DispatchTask(pos, 7, dispatcher));
                }
                // Full refresh, since both the old and the new expanded rows change.
                templateView.templateAdapter.notifyDataSetChanged();
                templateView.refreshViews();
            }
        }
    }
}
