/*
 * Keeps a FastScroller in step with the scrolling of a RecyclerView. onScrolled recomputes the
 * scroller's fractional position along the axis the scroller reports. onScrollStateChanged shows
 * the scroller's indicator when scrolling starts and hides it when scrolling returns to idle. The
 * last state is kept in scrollState so that these transitions can be detected.
 */
package photo.section.title;

import math.CastHelper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.RequestHelper;
import com.velronor.moudle.photo.fastscroll.FastScroller;

import fastscroll.ViewProvider;

import java.util.ArrayList;
import java.util.Iterator;

public final class FastScrollerListener extends RecyclerView.OnScrollListener {

    public final ArrayList listeners = new ArrayList();

    public final FastScroller scroller;
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public FastScrollerListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    /**
     * The position is the offset divided by the scrollable distance, range minus extent; for
     * example, offset 500, extent 1000 and range 3000 give 500 / 2000 = 0.25.
     */
    public final void updateScrollPosition(RecyclerView recyclerView) {
        FastScroller fastScroller = scroller;
        int offset;
        int extent;
        int range;
        if (fastScroller.isVertical()) {
            offset = recyclerView.computeVerticalScrollOffset();
            extent = recyclerView.computeVerticalScrollExtent();
            range = recyclerView.computeVerticalScrollRange();
        } else {
            offset = recyclerView.computeHorizontalScrollOffset();
            extent = recyclerView.computeHorizontalScrollExtent();
            range = recyclerView.computeHorizontalScrollRange();
        }
        // When the content fits, range is not greater than extent, so 0 is used instead of
        // dividing by zero or by a negative number.
        fastScroller.setScrollerPosition(range > extent ? (float) offset / (range - extent) : 0f);
        Iterator iterator = listeners.iterator();
        if (iterator.hasNext()) {
            CastHelper.checkCast(iterator.next());
            throw null;
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        FastScroller fastScroller = scroller;
        // Only transitions act: reaching idle from any other state hides the indicator, and
        // leaving idle shows it. A change between two non-idle states, such as dragging to
        // settling, does nothing.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && this.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            ViewProvider viewProvider = fastScroller.getViewProvider();
            if (viewProvider.getIndicator() != null) {
                ((RequestHelper) viewProvider.getIndicator()).hideIndicator();
            }
            if (viewProvider.getOverlay() != null) {
                viewProvider.getOverlay().getClass();
            }
        } else if (scrollState != RecyclerView.SCROLL_STATE_IDLE && this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            ViewProvider viewProvider = fastScroller.getViewProvider();
            if (viewProvider.getIndicator() != null) {
                ((RequestHelper) viewProvider.getIndicator()).showIndicator();
            }
            if (viewProvider.getOverlay() != null) {
                viewProvider.getOverlay().getClass();
            }
        }
        // Stored after the handling above so that the next call compares against this state.
        this.scrollState = scrollState;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        FastScroller fastScroller = scroller;
        // Skips the update when no adapter is set, when the scroller's dragging flag is on, or
        // when the list has no children to measure.
        if (fastScroller.adapter != null
                && !fastScroller.dragging
                && fastScroller.recyclerView.getChildCount() > 0) {
            updateScrollPosition(recyclerView);
        }
    }
}
