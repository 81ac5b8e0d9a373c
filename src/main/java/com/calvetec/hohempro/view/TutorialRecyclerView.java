/*
 * RecyclerView that, in each constructor, creates a SnapScrollListener bound to itself and
 * registers it for scroll events, keeping it in a final field. The public scrollX and scrollY
 * start at zero, and maxScale and minScale are fixed at 0.8 and just under 0.2.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TutorialRecyclerView extends RecyclerView {

    public int scrollX = 0;
    public int scrollY = 0;
    public final float maxScale = 0.8f;
    public final float minScale = 0.19999999f;
    public final SnapScrollListener scrollListener;

    public TutorialRecyclerView(@NonNull Context context) {
        super(context);
        // The listener is built and added after super returns, so every instance has it registered
        // no matter which constructor the layout inflater uses.
        scrollListener = new SnapScrollListener(this);
        this.addOnScrollListener(scrollListener);
    }

    public TutorialRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scrollListener = new SnapScrollListener(this);
        this.addOnScrollListener(scrollListener);
    }

    public TutorialRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollListener = new SnapScrollListener(this);
        this.addOnScrollListener(scrollListener);
    }
}
