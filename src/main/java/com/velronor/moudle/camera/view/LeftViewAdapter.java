/*
 * Binds LeftViewBean items into CameraLeftView and sizes the rows so the icons spread evenly over
 * the view's height. Each row shows the item's selected or normal image, and every icon is turned
 * by the shared rotation field.
 */
package com.velronor.moudle.camera.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;

import java.util.List;

public final class LeftViewAdapter extends RecyclerView.Adapter {
    /**
     * Angle in degrees applied to each icon when it is bound; a new value shows only on rows bound
     * afterwards.
     */
    public float rotation = 0.0f;
    public final CameraLeftView view;
    public final List<LeftViewBean> items;

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LeftViewHolder leftViewHolder = (LeftViewHolder) viewHolder;
        CameraLeftView cameraLeftView = this.view;
        int height = cameraLeftView.getHeight();
        // Sizing needs a laid-out view and at least two items. Before layout the height is 0, so
        // rows keep their inflated size.
        if (height > 0 && this.items.size() > 1) {
            int dimensionPixelOffset = leftViewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.dp_40);
            ViewGroup.LayoutParams layoutParams = leftViewHolder.itemView.getLayoutParams();
            int size = this.items.size();
            // With one item or none there are no gaps to divide, so sizing is skipped above and the
            // icon and rotation are still applied.
            if (size <= 1) {
                return;
            }
            // Half of the free space between items, spread over the gaps.
            int ceil = (((height - (cameraLeftView.getPaddingTop() + cameraLeftView.getPaddingBottom())) - (dimensionPixelOffset * size)) / (size - 1)) / 2;
            // For example, a height of 500 with 20 of padding, 40 px icons and 3 items gives (480
            // - 120) / 2 / 2 = 90. The end rows then get 130, the middle row gets 220, and the
            // rows sum to 480.
            if (i == 0) {
                layoutParams.height = dimensionPixelOffset + ceil;
                // The first row pins its icon to the top, the last row pins it to the bottom, and
                // middle rows centre it, so the icons touch both edges.
                leftViewHolder.setGravity(49);
            } else if (i == size - 1) {
                layoutParams.height = dimensionPixelOffset + ceil;
                leftViewHolder.setGravity(81);
            } else if (this.items.size() > 0) {
                layoutParams.height = (ceil * 2) + dimensionPixelOffset;
                leftViewHolder.setGravity(17);
            }
            leftViewHolder.itemView.setLayoutParams(layoutParams);
        }
        LeftViewBean leftViewBean = this.items.get(i);
        Integer num = leftViewBean.imageSelected;
        // The selected image is used only when the item is selected and has one; otherwise the
        // normal image is shown. If that is also null, a recycled holder keeps the image it last
        // showed.
        if (!leftViewBean.isSelected || num == null) {
            Integer num2 = leftViewBean.imageNormal;
            if (num2 != null) {
                leftViewHolder.imageView.setImageResource(num2.intValue());
            }
        } else {
            leftViewHolder.imageView.setImageResource(num.intValue());
        }
        leftViewHolder.imageView.setRotation(this.rotation);
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LeftViewHolder(this.view, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_camera_left_view, viewGroup, false));
    }

    public LeftViewAdapter(CameraLeftView cameraLeftView, List<LeftViewBean> list) {
        this.view = cameraLeftView;
        this.items = list;
    }
}
