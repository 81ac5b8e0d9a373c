/*
 * RecyclerView holder that only wraps an item view, adding no fields or binding.
 */
package com.velronor.moudle.camera.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolderItem extends RecyclerView.ViewHolder {

    public ViewHolderItem(@NonNull View itemView) {
        super(itemView);
    }
}
