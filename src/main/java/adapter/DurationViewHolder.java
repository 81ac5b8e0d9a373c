/*
 * Holds a row view plus a TextView that the adapter assigns after construction, as
 * DurationTimeAdapter2 does with the tv_time label.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DurationViewHolder extends RecyclerView.ViewHolder {
    public TextView durationText;

    public DurationViewHolder(View itemView) {
        super(itemView);

    }
}
