/*
 * Binds one photo tile in a RecyclerView: the picture, check mark and selection overlay are looked
 * up once, and taps and long presses on the whole item go to the listeners in its public fields,
 * with the holder, view and adapter position.
 */
package app.gallery3;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dragselect.ItemClickListener;
import app.dragselect.ItemLongClickListener;

import com.velronor.moudle.photo.R;

public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public ItemClickListener clickListener;
    public ItemLongClickListener longClickListener;

    public final ImageView pictureView;
    public final ImageView checkBox;
    public final View selectorView;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        pictureView = itemView.findViewById(R.id.item_gallery_iv_picture_preview);
        selectorView = itemView.findViewById(R.id.item_gallery_v_photo_selector);
        pictureView.setClipToOutline(true);

        checkBox = itemView.findViewById(R.id.item_gallery_iv_picture_checkBox);
    }

    /**
     * Acts only when the check box exists; the selector view is then used without a null check,
     * getting a stroked background when selected and a plain one otherwise.
     */
    public final void setSelected(boolean selected) {
        if (checkBox != null) {
            if (selected) {
                checkBox.setVisibility(View.VISIBLE);
                selectorView.setVisibility(View.VISIBLE);
                selectorView.setBackgroundResource(R.drawable.shape_gallery_round_transparent_stroke);
            } else {
                checkBox.setVisibility(View.GONE);
                selectorView.setVisibility(View.GONE);
                selectorView.setBackgroundResource(R.drawable.shape_gallery_round_transparent);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (clickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed or laid out, and listeners receive that value as is.
            clickListener.onItemClick(this, v, getAdapterPosition());
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        if (longClickListener != null) {
            return longClickListener.onItemLongClick(this, v, getAdapterPosition());
        }
        // With no listener, the long press is still reported as handled, so no click follows it.
        return true;
    }
}
