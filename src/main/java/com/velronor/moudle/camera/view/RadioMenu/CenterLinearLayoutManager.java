/*
 * A LinearLayoutManager, vertical by default when built from a Context alone, whose
 * smoothScrollToPosition always runs a CenterSmoothScroller created with a second argument of 0
 * instead of the stock scroller.
 */
package com.velronor.moudle.camera.view.RadioMenu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import radiomenu.CenterSmoothScroller;

/**
 * 滑动对齐中心支持
 */

public class CenterLinearLayoutManager extends LinearLayoutManager {


    public CenterLinearLayoutManager(Context context) {
        super(context);
    }

    public CenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext(), 0);
        // The target has to be set before startSmoothScroll hands the scroller to the
        // RecyclerView.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
