/*
 * Keeps the six views of an item_repository_group_video row for CourseVideoAdapter: the cover, the
 * title, the subtitle, the container whose corners get rounded, the overlay that
 * CourseVideoBlurTarget fills, and the inner area that gets the click listener.
 */
package catalog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;

public final class CourseVideoViewHolder extends RecyclerView.ViewHolder {

    public final ImageView cover;
    public final TextView title;
    public final TextView subtitle;
    public final RelativeLayout container;
    public final ImageView overlay;
    public final RelativeLayout clickArea;

    public CourseVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.iv_cover);
        title = itemView.findViewById(R.id.tv_container_title);
        // The subtitle is the view with id tv_container_date; the adapter sets it to an empty
        // string on each bind.
        subtitle = itemView.findViewById(R.id.tv_container_date);
        container = itemView.findViewById(R.id.rl_container);
        overlay = itemView.findViewById(R.id.iv_blur);
        clickArea = itemView.findViewById(R.id.rl_container_sub);
    }
}
