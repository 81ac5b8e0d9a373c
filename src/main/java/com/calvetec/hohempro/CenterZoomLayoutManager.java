/*
 * Lays out RecyclerView items in a line, as LinearLayoutManager does, and after each scroll along
 * the list's orientation it rescales every attached child by how far its center is from the middle
 * of the list. Both scroll overrides first let the superclass move and recycle the views, then
 * read the children's new decorated bounds, so the scale matches the positions just drawn. Scaling
 * is applied only inside these two scroll callbacks.
 */
package com.calvetec.hohempro;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterZoomLayoutManager extends LinearLayoutManager {
    public CenterZoomLayoutManager(Context context) {
        super(context);
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Log.d("textLog", " scrollHorizontallyBy .....");
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            Log.d("textLog", " scrollHorizontallyBy .....");
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            float midpoint = getWidth() / 2f;
            float d0 = 0f;
            float d1 = 1f * midpoint;
            // children shrink linearly from s1 at the center, by up to factor at distance d1
            float factor = -0.100000024f;
            float s1 = 1f;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f;
                // Distance is capped at half the width, so every child at or beyond the edge gets
                // the smallest scale. Example: width 1000 gives midpoint 500; a child centered at
                // 250 has d 250 and scale 1 − 0.1 × 250/500 ≈ 0.95, while one centered at 0 or
                // past 1000 gets about 0.9.
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                float scale = s1 + factor * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            // With the other orientation no pixels are reported consumed, so no horizontal scroll
            // takes place.
            return 0;
        }
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == LinearLayoutManager.VERTICAL) {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            float midpoint = getHeight() / 2f;
            float d0 = 0f;
            float d1 = 1f * midpoint;
            // children shrink linearly from s1 at the center, by up to factor at distance d1
            float factor = -0.100000024f;
            float s1 = 1f;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedBottom(child) + getDecoratedTop(child)) / 2f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                float scale = s1 + factor * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        }
        return 0;
    }
}
