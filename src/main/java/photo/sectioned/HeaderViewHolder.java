/*
 * Holder for a section header row. titleView starts null and is assigned by the creator after
 * inflation.
 */
package photo.sectioned;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public HeaderViewHolder(View view) {
        super(view);
    }
}
