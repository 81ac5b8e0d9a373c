/*
 * A LinearLayoutManager with only the four-argument constructor, the form RecyclerView uses when a
 * layout manager is named in XML attributes. Smooth scrolls go through a CenterSmoothScroller made
 * with a second argument of 1.
 */
package com.velronor.moudle.camera.view.bilocation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import radiomenu.CenterSmoothScroller;

public class CenterLinearLayoutManager extends LinearLayoutManager {


    public CenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext(),1);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
