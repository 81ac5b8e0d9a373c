package com.velronor.moudle.camera.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose list centres on the chosen item (HorizontalPaddingAdapter wraps it): it gives
 * the item view it created last, so the wrapper can size it, and styles an item as chosen or not.
 */
public interface AutoLocateItemAdapter {

    /** The item view created by the last onCreateViewHolder. */
    View getItemView();

    /** Called on every bind: isSelected tells whether position is the centred item. */
    void onViewSelected(boolean isSelected, int position, RecyclerView.ViewHolder holder);
}
