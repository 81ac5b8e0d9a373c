/*
 * The constructor makes the holder the click and long-click listener of the whole cell and looks
 * up each child view once. Adapters set clickListener and longClickListener afterwards and call
 * setSelected to show or hide the selection overlay. Both callbacks forward getAdapterPosition,
 * which is RecyclerView.NO_POSITION when the holder is no longer bound to a position, so listeners
 * must handle -1.
 */
package app.gallery3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dragselect.ItemClickListener;
import app.dragselect.ItemLongClickListener;

import com.velronor.moudle.photo.R;

/**
 * Grid cell for a video: thumbnail, title and an orientation icon shown in duration mode. It passes
 * clicks and long clicks on with the cell's adapter position.
 */
public final class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public ItemClickListener clickListener;
    public ItemLongClickListener longClickListener;

    public final ImageView thumbnail;
    public final TextView title;
    public final ImageView orientationIcon;
    public final ImageView checkBox;
    public final View selectorView;
    /** Orientation the icon currently shows; the layout starts with the portrait icon. */
    public boolean landscape;

    public VideoViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        thumbnail = itemView.findViewById(R.id.item_gallery_iv_video_preview);
        // Clips drawing to the view's outline, so the thumbnail follows the shape of its
        // background, such as rounded corners.
        thumbnail.setClipToOutline(true);
        title = itemView.findViewById(R.id.item_gallery_tv_video_title);
        orientationIcon = itemView.findViewById(R.id.item_gallery_iv_video_orientation);
        selectorView = itemView.findViewById(R.id.item_gallery_v_video_selector);
        checkBox = itemView.findViewById(R.id.item_gallery_iv_video_checkBox);
    }

    public final void setSelected(boolean selected) {
        // Does nothing when the layout has no check box; whenever checkBox exists, selectorView is
        // expected to exist too.
        if (checkBox != null) {
            if (selected) {
                checkBox.setVisibility(View.VISIBLE);
                selectorView.setVisibility(View.VISIBLE);
                // Selected shows both overlay views with the stroked shape; unselected hides them
                // and restores the plain shape, so a recycled cell does not keep the stroke.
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
            clickListener.onItemClick(this, v, getAdapterPosition());
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        if (longClickListener != null) {
            // The listener's result decides whether the long press is consumed.
            return longClickListener.onItemLongClick(this, v, getAdapterPosition());
        }
        // With no listener the long press is still reported as consumed, so releasing the finger
        // does not also fire a click.
        return true;
    }
}
