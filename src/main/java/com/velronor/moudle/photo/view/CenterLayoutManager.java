package com.velronor.moudle.photo.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import radiomenu.CenterSmoothScroller;

/**
 * Linear layout manager that brings the chosen item to the middle of the screen. centerOffset is
 * the item width in pixels; context gives the screen width.
 */
public class CenterLayoutManager extends LinearLayoutManager {
    public int centerOffset;
    public Context context;

    public CenterLayoutManager(int orientation, boolean reverseLayout) {
        super(null, orientation, reverseLayout);
    }

    @Override
    public final void scrollToPosition(int position) {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        super.scrollToPositionWithOffset(position, (widthPixels / 2) - (centerOffset / 2));
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext(), 4);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
