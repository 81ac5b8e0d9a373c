/*
 * Holds one permission hint row's icon, title and details views; PermissionHintAdapter fills these
 * fields after inflating the row.
 */
package app.permission2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PermissionHintViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView detailsView;

    public PermissionHintViewHolder(View view) {
        super(view);
    }

}
