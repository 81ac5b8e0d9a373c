/*
 * Backs a scrolling picker of interval labels in a TimeLapseDialog, where each row has a number
 * view and a separate seconds caption. When a row is reported selected, the dialog's interval
 * field takes the value at the same position in the dialog's seconds list. Both views then switch
 * to the theme color at full opacity. Unselected rows revert to the track color at half opacity.
 * The host field's target must be that TimeLapseDialog.
 */
package adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.camera2.TimeLapseDialog;

import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.DurationTime;
import com.velronor.moudle.camera.view.AutoLocateItemAdapter;

import java.util.List;

/**
 * Lists DurationTime labels with a seconds caption. onBindViewHolder sets only the number text, so
 * the styling comes from onViewSelected.
 */
public final class MakeTimeAdapter extends RecyclerView.Adapter implements AutoLocateItemAdapter {

    /**
     * Holds the most recently inflated row, which getItemView returns; it is replaced whenever a
     * new row is created.
     */
    public View view;
    public ScreenCallbacks host;
    public List<DurationTime> items;

    @Override
    public final View getItemView() {
        return view;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MakeTimeViewHolder h = (MakeTimeViewHolder) holder;
        DurationTime time = items.get(position);
        h.secondsView.setText(time.getLabel());
    }

    @Override
    public final void onViewSelected(boolean isSelected, int position, RecyclerView.ViewHolder viewHolder) {
        MakeTimeViewHolder h = (MakeTimeViewHolder) viewHolder;
        if (isSelected) {
            TimeLapseDialog timeLapseDialog = (TimeLapseDialog) host.target;
            // The value comes from the dialog's seconds list rather than this adapter's items, so
            // the two lists must stay index-aligned.
            timeLapseDialog.interval = ((DurationTime) timeLapseDialog.seconds.get(position)).getValue();
            // Only the number view changes size, 13 sp when selected versus 11 sp otherwise. The
            // caption stays at 8 sp in both states and changes only color and alpha.
            h.secondsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int color = h.itemView.getContext().getResources().getColor(R.color.colorTheme);
            h.secondsView.setTextColor(color);
            h.secondsView.setAlpha(1.0f);
            h.secondsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            h.secondsTextView.setTextColor(h.itemView.getContext().getResources().getColor(R.color.colorTheme));
            h.secondsTextView.setAlpha(1.0f);
        } else {
            h.secondsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            int color = h.itemView.getContext().getResources().getColor(R.color.default_track_color);
            h.secondsView.setTextColor(color);
            h.secondsView.setAlpha(0.5f);
            h.secondsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            h.secondsTextView.setTextColor(h.itemView.getContext().getResources().getColor(R.color.default_track_color));
            h.secondsTextView.setAlpha(0.5f);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_make_time, parent, false);
        MakeTimeViewHolder viewHolder = new MakeTimeViewHolder(view);
        // Both text views are found once at creation and cached on the holder for later binds and
        // selection changes.
        viewHolder.secondsView = view.findViewById(R.id.tv_seconds);
        viewHolder.secondsTextView = view.findViewById(R.id.tv_text_seconds);
        return viewHolder;
    }
}
