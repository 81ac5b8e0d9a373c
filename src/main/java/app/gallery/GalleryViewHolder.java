package app.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for one thumbnail of the delete-confirm strip; the item view is the image itself.
 */
public final class GalleryViewHolder extends RecyclerView.ViewHolder {

    public GalleryViewHolder(View itemView) {
        super(itemView);
    }
}
