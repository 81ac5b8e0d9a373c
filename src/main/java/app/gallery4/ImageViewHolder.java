/*
 * Holds an image cell's single ImageView, found by id once in the constructor so that binding
 * doesn't search the view again.
 */
package app.gallery4;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;

    public ImageViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.iv_image);
    }
}
