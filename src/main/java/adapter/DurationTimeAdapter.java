/*
 * Backs a scrolling picker of duration labels inside a TimeLapseDialog. When the picker reports a
 * row as selected through onViewSelected, the dialog's angle field takes the value at that
 * position in the dialog's angles list. The selected row is then restyled larger and in the theme
 * color. Unselected rows are drawn smaller, in the track color and half transparent. The host
 * field's target must be that TimeLapseDialog, as the cast assumes.
 */
package adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera2.TimeLapseDialog;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.DurationTime;
import com.velronor.moudle.camera.view.AutoLocateItemAdapter;
import com.velronor.moudle.camera.view.CameraActionDispatcher;

import java.util.List;

/**
 * Lists DurationTime labels. onBindViewHolder sets only the text, so a recycled holder keeps the
 * size, color and alpha from its last onViewSelected call.
 */
public final class DurationTimeAdapter extends RecyclerView.Adapter implements AutoLocateItemAdapter {

    /**
     * Holds the last inflated row, which getItemView returns; it is replaced whenever a new row is
     * created.
     */
    public View view;
    public CameraActionDispatcher host;
    public List<DurationTime> durations;

    @Override
    public final View getItemView() {
        return view;
    }

    @Override
    public final int getItemCount() {
        return durations.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextHolder h = (TextHolder) holder;
        DurationTime angle = durations.get(position);
        h.label.setText(angle.getLabel());
    }

    @Override
    public final void onViewSelected(boolean isSelected, int position, RecyclerView.ViewHolder viewHolder) {
        TextHolder h = (TextHolder) viewHolder;
        if (isSelected) {
            TimeLapseDialog timeLapseDialog = (TimeLapseDialog) host.target;
            // The value is read from the dialog's angles list, not this adapter's durations list,
            // so both lists must share order and length for a position to name the same entry.
            timeLapseDialog.angle = ((DurationTime) timeLapseDialog.angles.get(position)).getValue();
            // Selected rows use 14 sp, the theme color and full opacity; unselected rows use 12
            // sp, the track color and alpha 0.5.
            h.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int color = h.itemView.getContext().getResources().getColor(R.color.colorTheme);
            h.label.setTextColor(color);
            h.label.setAlpha(1.0f);
        } else {
            h.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int color = h.itemView.getContext().getResources().getColor(R.color.default_track_color);
            h.label.setTextColor(color);
            h.label.setAlpha(0.5f);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duration_time, parent, false);
        TextHolder viewHolder = new TextHolder(view);
        // The label view is looked up once here and cached on the holder, so binding and selection
        // changes reuse it.
        viewHolder.label = view.findViewById(R.id.tv_time);
        return viewHolder;
    }
}
