package app.gallery3;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;

/**
 * Header row of the gallery grid showing the date of the items below it.
 */
public final class TimestampViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public TimestampViewHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.item_gallery_tv_timestamp);
    }
}
