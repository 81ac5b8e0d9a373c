/*
 * Feeds the thumbnail strip inside the delete confirmation, with one square ImageView per
 * GalleryItem. onCreateViewHolder sizes each view from the screen's shorter edge and wraps it in a
 * GalleryViewHolder. onBindViewHolder then loads the item at that position into the view through
 * Glide.
 */
package app.gallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.GalleryItem;

import app.gallery2.ImageRecycler;

import java.util.ArrayList;
import java.util.List;

public final class GalleryDeleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<GalleryItem> items;

    /**
     * The list is stored as given, without copying; createDeleteDialog already passes a fresh
     * copy.
     */
    public GalleryDeleteAdapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only builds ImageViews, and the instanceof check skips binding for
        // any other kind of view.
        View view = ((GalleryViewHolder) holder).itemView;
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            GalleryItem item = items.get(position);
            Size defaultSize = ImageRecycler.thumbnailSize;
            if (item != null && imageView != null) {
                // Small thumbnail that bypasses the memory cache
                Glide.with(imageView)
                        .applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true)).load(item).override(100)
                        .into(imageView);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The side length is 15% of the shorter screen edge. For example, 1080 x 2340 gives
        // (int)(1080 * 0.15) = 162 px, the same in portrait or landscape.
        int size = (int) (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.15d);
        int margin = parent.getContext().getResources().getDimensionPixelSize(R.dimen.dp_4);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        // The top margin is twice dp_4, while bottom and right use it once. There is no left
        // margin, so neighbouring thumbnails are spaced by the right margin alone.
        lp.bottomMargin = margin;
        lp.topMargin = margin * 2;
        lp.rightMargin = margin;
        imageView.setLayoutParams(lp);
        return new GalleryViewHolder(imageView);
    }
}
