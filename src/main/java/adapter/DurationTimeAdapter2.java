/*
 * Lists DurationTime labels for a time-lapse duration picker. When the auto-locating list reports
 * a selected row, it copies that row's value from the dialog's durations list into the dialog's
 * duration field. Selected rows are drawn at 14sp, full opacity and the theme colour; deselected
 * rows at 12sp, half opacity and the track colour. There is no constructor, so items and listener
 * must be assigned before the list asks for its count or binds a row.
 */
package adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera2.TimeLapseDialog;
import com.google.firebase.messaging.SharedCallbacks;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.DurationTime;
import com.velronor.moudle.camera.view.AutoLocateItemAdapter;

import java.util.List;

/**
 * Adapter for time-lapse duration options. Selection casts listener.target, so that field must
 * hold a TimeLapseDialog.
 */
public final class DurationTimeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AutoLocateItemAdapter {
    public List items;
    public SharedCallbacks listener;
    /**
     * Replaced on every onCreateViewHolder, so getItemView returns the last inflated row view, or
     * null before any row exists.
     */
    public View currentView;

    @Override
    public View getItemView() {
        return this.currentView;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onViewSelected(boolean isEnable, int position, RecyclerView.ViewHolder holder) {
        DurationViewHolder durationViewHolder = (DurationViewHolder) holder;
        if (isEnable) {
            TimeLapseDialog dialog = (TimeLapseDialog) (listener.target);
            // position indexes dialog.durations, not this.items, so the two lists must match in
            // order; a deselection leaves duration unchanged.
            dialog.duration = ((DurationTime) dialog.durations.get(position)).getValue();
            durationViewHolder.durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            durationViewHolder.durationText.setTextColor(durationViewHolder.itemView.getContext().getResources().getColor(R.color.colorTheme));
            durationViewHolder.durationText.setAlpha(1.0f);

        } else {
            durationViewHolder.durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            durationViewHolder.durationText.setTextColor(durationViewHolder.itemView.getContext().getResources().getColor(R.color.default_track_color));
            durationViewHolder.durationText.setAlpha(0.5f);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duration_time, parent, false);
        DurationViewHolder holder = new DurationViewHolder(this.currentView);
        holder.durationText = (TextView) this.currentView.findViewById(R.id.tv_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DurationViewHolder durationViewHolder = (DurationViewHolder) holder;
        // Binding only sets the label; styling is left to onViewSelected, so a recycled holder
        // keeps whatever size and colour it was last given.
        DurationTime time = (DurationTime) this.items.get(position);
        durationViewHolder.durationText.setText(time.getLabel());
    }
}
