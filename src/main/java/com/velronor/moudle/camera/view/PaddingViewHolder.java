package com.velronor.moudle.camera.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the blank spacer items HorizontalPaddingAdapter puts at both ends of the list.
 */
public final class PaddingViewHolder extends RecyclerView.ViewHolder {

    public PaddingViewHolder(View itemView) {
        super(itemView);
    }
}
