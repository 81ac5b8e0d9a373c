/*
 * Turns touch gestures into horizontal scrolling of a ManualScrollView, keeping scrollX between 0
 * and its getMaxScroll(). Drags move the view directly, flings go to the view's fling scroller,
 * and a touch-down stops any running fling. A tap scrolls so that the nearest multiple of the item
 * width lands under the tapped point.
 */
package com.velronor.moudle.camera.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ManualScrollGestureListener implements GestureDetector.OnGestureListener {
    public final ManualScrollView scrollView;

    public ManualScrollGestureListener(ManualScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        ManualScrollView scrollView = this.scrollView;
        // Stopping the fling here lets a new touch catch a moving list. Returning true lets
        // GestureDetector deliver the rest of the gesture.
        if (!this.scrollView.getFlingScroller().isFinished()) {
            scrollView.getFlingScroller().abortAnimation();
        }

        return true;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        ManualScrollView scrollView = this.scrollView;
        // Velocity is negated because the scroll position moves opposite to the finger. The fling
        // is bounded to 0..max on x and pinned at 0 on y.
        scrollView.getFlingScroller().fling(scrollView.getScrollX(), 0,
                (int) -f, 0, 0, scrollView.getMaxScroll(), 0, 0);
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        ManualScrollView scrollView = this.scrollView;
        int targetX = (int) (((float) scrollView.getScrollX()) + f);
        if (targetX < 0) {
            targetX = 0;
        } else if (targetX > scrollView.getMaxScroll()) {
            targetX = scrollView.getMaxScroll();
        }
        scrollView.scrollTo(targetX, 0);
        scrollView.invalidate();
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        ManualScrollView scrollView = this.scrollView;
        int scrollX = scrollView.getScrollX();
        // 将点击位置吸附到最近的刻度
        int targetX = (((scrollX - (scrollView.getWidth() >> 1)) + ((int) motionEvent.getX())) + (scrollView.getItemWidth() >> 1))
                / scrollView.getItemWidth() * scrollView.getItemWidth();
        if (targetX < 0) {
            targetX = 0;
        } else if (targetX > scrollView.getMaxScroll()) {
            targetX = scrollView.getMaxScroll();
        }

        if (targetX != scrollX) {
            scrollView.scrollTo(targetX, 0);
            scrollView.invalidate();
        }
        return true;
    }
}
