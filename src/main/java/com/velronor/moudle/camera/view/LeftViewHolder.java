/*
 * Binds one RecyclerView item to its CameraLeftView. The constructor finds the item's image and
 * gives it a type-1 TakeSameClickDispatcher carrying this holder and the item view, and setGravity
 * later repositions that image inside its FrameLayout.
 */
package com.velronor.moudle.camera.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moment.takesame.TakeSameClickDispatcher;
import com.velronor.moudle.camera.R;

public final class LeftViewHolder extends RecyclerView.ViewHolder {

    public final CameraLeftView leftView;
    public final ImageView imageView;

    public LeftViewHolder(CameraLeftView leftView, View itemView) {
        super(itemView);
        this.leftView = leftView;
        imageView = itemView.findViewById(R.id.iclv_item_iv);
        imageView.setOnClickListener(new TakeSameClickDispatcher(1,this,itemView));
    }

    /**
     * Layout params are set again only when the gravity actually changes, so an unchanged value
     * triggers no new layout pass.
     */
    public final void setGravity(int gravity) {
        if (imageView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            if (params != null && gravity != params.gravity) {
                params.gravity = gravity;
                imageView.setLayoutParams(params);
            }
        }
    }

}
