/*
 * Gives a horizontal TutorialRecyclerView a carousel effect. When scrolling stops, it snaps the
 * first visible item onto the left edge or past it. During scrolling it resizes each visible item
 * by its distance from the left edge. The full size comes from the first item measured, cached in
 * the list's scrollX and scrollY fields, and the scale factors come from the list's minScale and
 * maxScale. When the last item is visible, its end margin is widened so that it too can scroll to
 * the left edge.
 */
package com.calvetec.hohempro.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SnapScrollListener extends RecyclerView.OnScrollListener {
    public final TutorialRecyclerView recyclerView;

    public SnapScrollListener(TutorialRecyclerView list) {
        this.recyclerView = list;
    }

    @Override // RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // State 0 is SCROLL_STATE_IDLE, so snapping happens only once movement has stopped.
        if (i == 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            View viewByPosition = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition());
            // A left of 0 means the item is already aligned, so no zero-length scroll is started.
            if (viewByPosition == null || viewByPosition.getLeft() == 0) {
                return;
            }
            // Example: width 300 and left -100 gives 100 <= 150, so scrolling by -100 brings the
            // item back fully into view. With left -200 the test fails, and scrolling by its right
            // edge (100) moves the next item to the edge.
            if (Math.abs(viewByPosition.getLeft()) <= viewByPosition.getWidth() >> 1) {
                recyclerView.smoothScrollBy(viewByPosition.getLeft(), 0);
            } else {
                recyclerView.smoothScrollBy(viewByPosition.getRight(), 0);
            }
        }
    }

    @Override // RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        ViewGroup.MarginLayoutParams layoutParams;
        ViewGroup.MarginLayoutParams layoutParams2;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int iFindFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int iFindLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        View viewByPosition = linearLayoutManager.findViewByPosition(iFindFirstVisibleItemPosition);
        if (viewByPosition == null) {
            return;
        }
        TutorialRecyclerView tutorialRecyclerView = this.recyclerView;
        // The cache is filled from whichever item is first visible while scrollX is still 0. If
        // that view measures zero width, it is read again on the next scroll.
        if (tutorialRecyclerView.scrollX == 0) {
            tutorialRecyclerView.scrollX = viewByPosition.getWidth();
            tutorialRecyclerView.scrollY = viewByPosition.getHeight();
        }
        int i3 = tutorialRecyclerView.scrollY;
        // A zero cached height leaves nothing to scale against, so no item is resized.
        if (i3 == 0) {
            return;
        }
        for (int i4 = iFindFirstVisibleItemPosition; i4 <= iFindLastVisibleItemPosition; i4++) {
            // The first item's view is already known, so only the others are looked up.
            View viewFindViewByPosition = i4 == iFindFirstVisibleItemPosition ? viewByPosition : linearLayoutManager.findViewByPosition(i4);
            if (viewFindViewByPosition != null) {
                float fAbs = Math.abs(viewFindViewByPosition.getLeft());
                int i5 = tutorialRecyclerView.scrollX;
                if (fAbs <= i5) {
                    // Example: cached size 300 by 400, minScale 0.2, item left at 150 gives f = 1
                    // - 0.5 * 0.2 = 0.9. That makes the item 270 by 360 with topMargin (400 - 360)
                    // / 2 = 20, which keeps it vertically centred.
                    float f = 1.0f - ((fAbs / i5) * tutorialRecyclerView.minScale);
                    int i6 = (int) (i3 * f);
                    layoutParams2 = (RecyclerView.LayoutParams) viewFindViewByPosition.getLayoutParams();
                    layoutParams2.width = (int) (i5 * f);
                    layoutParams2.height = i6;
                    layoutParams2.topMargin = (i3 - i6) >> 1;
                    viewFindViewByPosition.setLayoutParams(layoutParams2);
                } else {
                    layoutParams = (RecyclerView.LayoutParams) viewFindViewByPosition.getLayoutParams();
                    // Items more than one full width from the edge get a fixed size of maxScale
                    // times the cached size, centred the same way.
                    layoutParams.width = (int) (i5 * tutorialRecyclerView.maxScale);
                    layoutParams.height = (int) (tutorialRecyclerView.scrollY * tutorialRecyclerView.maxScale);
                    layoutParams.topMargin = (i3 - layoutParams.height) >> 1;
                    viewFindViewByPosition.setLayoutParams(layoutParams);
                }
            }
        }
        int itemCount = adapter.getItemCount();
        int width = recyclerView.getWidth();
        // The margin is adjusted only when the adapter's last item is visible and the list has
        // been laid out with a width.
        if (itemCount - 1 != iFindLastVisibleItemPosition || width <= 0) {
            return;
        }
        View viewByPosition2 = linearLayoutManager.findViewByPosition(iFindLastVisibleItemPosition);
        if (viewByPosition2 == null) {
            return;
        }
        if (viewByPosition2.getLeft() > 0) {
            layoutParams = (RecyclerView.LayoutParams) viewByPosition2.getLayoutParams();
            // Example: a list 1080 wide and a cached width of 300 give an end margin of 781. It is
            // written only when it differs, which avoids a layout pass on every scroll event.
            int i8 = (width - tutorialRecyclerView.scrollX) + 1;
            if (layoutParams != null && layoutParams.getMarginEnd() != i8) {
                layoutParams.setMarginEnd(i8);
                viewByPosition2.setLayoutParams(layoutParams);
            }
        }
    }
}
