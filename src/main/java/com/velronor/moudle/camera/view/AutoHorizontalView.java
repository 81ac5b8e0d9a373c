package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list that keeps one item, locatePosition, in its centre; AutoHorizontalAdapter pads
 * both ends with a spacer so the first and last items can reach the centre too.
 */
public class AutoHorizontalView extends RecyclerView {

    /** Position, in the wrapped adapter, of the item shown in the centre. */
    public int locatePosition;

    public AutoHorizontalView(Context context) {
        this(context, null);
    }

    public AutoHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
