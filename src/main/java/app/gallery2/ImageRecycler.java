package app.gallery2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.velronor.moudle.photo.bean.GalleryItem;

import java.io.File;

/**
 * Loads album pictures and video frames into image views through Glide, at grid size for the
 * thumbnails and at screen size for the preview pages, and frees the bitmap an image view holds.
 */
public final class ImageRecycler {

    public static final Size thumbnailSize = new Size(256, 256);
    public static final Size previewSize = new Size(1080, 1920);

    private ImageRecycler() {
    }

    /** A square, centre-cropped thumbnail of the item's file (a frame for a video). */
    public static void loadThumbnail(GalleryItem item, ImageView imageView) {
        if (item == null || imageView == null) {
            return;
        }
        Glide.with(imageView)
                .load(new File(item.path))
                .apply(new RequestOptions().override(thumbnailSize.getWidth(), thumbnailSize.getHeight()).centerCrop())
                .into(imageView);
    }

    /** The whole picture (or a frame of the video) fitted into the preview page. */
    public static void loadPreview(GalleryItem item, ImageView imageView) {
        if (item == null || imageView == null) {
            return;
        }
        Glide.with(imageView)
                .load(new File(item.path))
                .apply(new RequestOptions().override(previewSize.getWidth(), previewSize.getHeight()).fitCenter())
                .into(imageView);
    }

    /**
     * Empties the view. A picture Glide put there goes back to Glide; a bitmap set directly is
     * recycled once the view no longer shows it.
     */
    public static void recycle(ImageView imageView) {
        Object tag = imageView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (tag instanceof Request) {
            Glide.with(imageView.getContext().getApplicationContext()).clear(imageView);
            return;
        }
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
