/*
 * Shows DelayTime labels in a RecyclerView. When the auto-locating list reports a selected row, it
 * pushes that row's value into a TimeLapseDelayDialog, which must be the listener passed in.
 * isDelayMode picks which list and field the selection drives. In delay mode the chosen delayTimes
 * value goes to panAngle and the dialog's selectedDelayIndex is updated; otherwise the chosen
 * shutterIntervals value goes to tiltAngle. In both modes the camera controller's recording
 * progress and the dialog's make time are then recomputed from the two angles. The selected row is
 * enlarged and tinted, while deselected rows are shrunk and faded.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera2.TimeLapseDelayDialog;
import camera.ui.DelayListener;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.DelayTime;
import com.velronor.moudle.camera.view.AutoLocateItemAdapter;
import debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

public final class DelayTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AutoLocateItemAdapter {
    public boolean isDelayMode = false;
    public final DelayListener listener;
    public final List items;
    /**
     * Overwritten by every onCreateViewHolder call, so it holds the most recently inflated row
     * view rather than the selected one, and is null until the first row is created.
     */
    public View currentView;

    public DelayTimeAdapter(boolean isDelayMode, ArrayList items, DelayListener listener) {
        this.items = items;
        this.listener = listener;
        this.isDelayMode = isDelayMode;
    }

    @Override
    public View getItemView() {
        return this.currentView;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onViewSelected(boolean isSelected, int position, RecyclerView.ViewHolder holder) {
        // The holder must be a LabelViewHolder, as onCreateViewHolder creates, and the listener
        // must be a TimeLapseDelayDialog, or the casts below throw ClassCastException.
        LabelViewHolder labelHolder = (LabelViewHolder) holder;
        if (isSelected) {
            if (isDelayMode) {
                TimeLapseDelayDialog dialog = (TimeLapseDelayDialog) this.listener;
                // When the delay has changed, the index follows the row; otherwise it lags one
                // behind, clamped at zero: position 0 gives 0 and position 3 gives 2.
                if (dialog.isDelayChanged()) {
                    dialog.selectedDelayIndex = position;
                } else {
                    dialog.selectedDelayIndex = Math.max(0, position - 1);
                }

                DebugLog.log();
                dialog.isDelayChanged();
                // position indexes the dialog's own delayTimes list rather than this.items, so
                // both must hold the same entries in the same order.
                dialog.panAngle = ((DelayTime) dialog.delayTimes.get(position)).getValue();
                DebugLog.log();
                dialog.cameraController.updateRecordingProgress(dialog.panAngle, dialog.tiltAngle, false, false);
                dialog.updateMakeTime(dialog.panAngle, dialog.tiltAngle);
                if (dialog.timelapseStarted) {
                    dialog.durationMs = dialog.panAngle;
                }
            } else {
                TimeLapseDelayDialog dialog = (TimeLapseDelayDialog) this.listener;
                dialog.tiltAngle = ((DelayTime) dialog.shutterIntervals.get(position)).getValue();
                DebugLog.log();
                dialog.cameraController.updateRecordingProgress(dialog.panAngle, dialog.tiltAngle, false, false);
                dialog.updateMakeTime(dialog.panAngle, dialog.tiltAngle);
            }

            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the selected label is 14sp against 12sp for
            // deselected rows.
            labelHolder.label.setTextSize(2, 14.0F);
            labelHolder.label.setTextColor(labelHolder.itemView.getContext().getResources().getColor(R.color.colorTheme));
            labelHolder.label.setAlpha(1.0F);
        } else {
            labelHolder.label.setTextSize(2, 12.0F);
            labelHolder.label.setTextColor(labelHolder.itemView.getContext().getResources().getColor(R.color.default_track_color));
            labelHolder.label.setAlpha(0.5F);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder labelHolder = (LabelViewHolder) holder;
        DelayTime time = (DelayTime) this.items.get(position);
        labelHolder.label.setText(time.getLabel());
        DebugLog.log();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duration_time, parent, false);
        View itemView = this.currentView;
        LabelViewHolder holder = new LabelViewHolder(itemView);
        holder.label = (TextView) itemView.findViewById(R.id.tv_time);
        return holder;
    }
}
