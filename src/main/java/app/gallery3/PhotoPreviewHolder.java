package app.gallery3;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dragselect.ItemClickListener;

import com.velronor.moudle.photo.R;

/**
 * Full-screen page of the gallery preview for a photo. A tap is passed on with the page position.
 */
public final class PhotoPreviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView previewImage;
    public ItemClickListener clickListener;

    public PhotoPreviewHolder(View itemView) {
        super(itemView);
        previewImage = itemView.findViewById(R.id.item_gallery_photo_preview_iv);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (clickListener != null) {
            clickListener.onItemClick(this, view, getAdapterPosition());
        }
    }
}
