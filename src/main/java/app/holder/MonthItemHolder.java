/*
 * bind loads the item's content uri when it has one, otherwise its path, as a centre-cropped
 * thumbnail, and shows the check mark only while the item is selected. Subclasses reuse the two
 * view lookups and extend bind.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velronor.moudle.photo.R;
import com.velronor.moudle.photo.bean.PhotoItem;

/**
 * Grid cell of a month: the photo's thumbnail, with a check mark while the photo is selected.
 */
public class MonthItemHolder extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final ImageView checkMark;

    public MonthItemHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.item_holder_month_iv_thumbnail);
        checkMark = itemView.findViewById(R.id.item_holder_month_iv_check);
    }

    public void bind(PhotoItem item) {
        Glide.with(thumbnail).load(item.uri != null ? item.uri : item.path).centerCrop().into(thumbnail);
        // Set on every bind, so a recycled cell never keeps another photo's check mark.
        checkMark.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }
}
