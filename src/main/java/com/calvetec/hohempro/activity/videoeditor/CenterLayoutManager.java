/*
 * A LinearLayoutManager that brings a chosen item to the middle of the screen. Instant scrolls
 * offset the item by half the display width minus half of a 108-pixel item, and smooth scrolls
 * hand the position to a CenterSmoothScroller.
 */
package com.calvetec.hohempro.activity.videoeditor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import radiomenu.CenterSmoothScroller;

public class CenterLayoutManager extends LinearLayoutManager {

    public final Context context;
    public final int itemWidth = 108;

    /**
     * Matches LinearLayoutManager's four-argument constructor used when inflating from XML; the
     * context is kept to read the display width.
     */
    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyle, int more) {
        super(context,attrs,defStyle, more);
        this.context = context;
    }

    @Override
    public final void scrollToPosition(final int position) {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // Example: on a 1080-pixel-wide display the offset is 540 - 54 = 486, so the item's start
        // edge sits 486 pixels in; integer division drops odd halves.
        int offset = (widthPixels / 2) - (itemWidth / 2);
        super.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public final void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext(),4);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
