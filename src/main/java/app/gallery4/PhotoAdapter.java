/*
 * Lists PhotoItems in a RecyclerView, one item_choose_photo cell wrapped in an ImageViewHolder per
 * entry. Each cell's image is shown from the item's path through GlideUtils.displayPath. photos
 * has no constructor and must be assigned before the list is shown, since getItemCount reads its
 * size.
 */
package app.gallery4;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;
import com.calvetec.hohempro.baselib.utils.GlideUtils;

import java.util.List;

public final class PhotoAdapter extends RecyclerView.Adapter {
    public List<PhotoItem> photos;

    @Override
    public final int getItemCount() {
        return this.photos.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        GlideUtils instance = GlideUtils.getInstance();
        ImageView imageView = imageViewHolder.thumbnail;
        instance.displayPath(imageView, this.photos.get(i).path);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_photo, viewGroup, false));
    }
}
