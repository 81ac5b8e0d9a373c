/*
 * Each run reads the drag state kept on DragTouchHelper and measures how far the selected item
 * reaches past the list's padded bounds. It turns that overflow into a scroll step through
 * TouchCallback.interpolateScroll, scrolls, and reposts itself on the next animation frame until
 * no overflow is left. DragTouchListener cancels any queued run and calls run directly on each
 * move, so both paths share the helper's tmpRect and dragScrollStartTime.
 */
package app.mediapicker;

import android.graphics.Rect;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

// Scrolls the list while the dragged item is held beyond its visible edges
public final class AutoScrollRunnable implements Runnable {
    public final DragTouchHelper helper;

    public AutoScrollRunnable(DragTouchHelper dragTouchHelper) {
        this.helper = dragTouchHelper;
    }

    @Override
    public final void run() {
        DragTouchHelper dragTouchHelper = this.helper;
        // With no selected item nothing is scrolled and the runnable is not reposted, which ends
        // the loop.
        if (dragTouchHelper.selected == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long startTime = dragTouchHelper.dragScrollStartTime;
        long elapsed;
        // Long.MIN_VALUE means auto-scroll has not started yet, so the first frame counts as 0 ms
        // elapsed.
        if (startTime == Long.MIN_VALUE) {
            elapsed = 0L;
        } else {
            elapsed = currentTimeMillis - startTime;
        }
        RecyclerView.LayoutManager layoutManager = dragTouchHelper.recyclerView.getLayoutManager();
        // The Rect is created once and reused for each frame's decoration insets.
        if (dragTouchHelper.tmpRect == null) {
            dragTouchHelper.tmpRect = new Rect();
        }
        layoutManager.calculateItemDecorationsForChild(dragTouchHelper.selected.itemView, dragTouchHelper.tmpRect);
        int scrollX;
        if (layoutManager.canScrollHorizontally()) {
            // Left overflow: a negative scrollX means the item's left edge, less its decoration
            // inset, is past the left padding, and it is kept only while dragging left. Example:
            // paddingLeft 10, inset 0 and currentX 4 give -6.
            int currentX = (int) (dragTouchHelper.selectedStartX + dragTouchHelper.dx);
            scrollX = currentX - dragTouchHelper.tmpRect.left - dragTouchHelper.recyclerView.getPaddingLeft();
            float dx = dragTouchHelper.dx;
            if (!(dx < 0.0f) || scrollX >= 0) {
                if (dx > 0.0f) {
                    // Right overflow is the item's right edge plus inset minus the padded right
                    // bound. Example: width 100, currentX 260, list width 360 and paddingRight 10
                    // give 10; at currentX 250 it is 0 and nothing scrolls.
                    scrollX = dragTouchHelper.selected.itemView.getWidth() + currentX + dragTouchHelper.tmpRect.right - (dragTouchHelper.recyclerView.getWidth() - dragTouchHelper.recyclerView.getPaddingRight());
                    if (scrollX <= 0) {
                        scrollX = 0;
                    }
                } else {
                    scrollX = 0;
                }
            }
        } else {
            scrollX = 0;
        }
        int scrollY;
        if (layoutManager.canScrollVertically()) {
            int currentY = (int) (dragTouchHelper.selectedStartY + dragTouchHelper.dy);
            // Vertical overflow follows the same rules using top, bottom and height.
            scrollY = currentY - dragTouchHelper.tmpRect.top - dragTouchHelper.recyclerView.getPaddingTop();
            float dy = dragTouchHelper.dy;
            if (!(dy < 0.0f) || scrollY >= 0) {
                if (!(dy > 0.0f)) {
                    scrollY = 0;
                } else {
                    scrollY = dragTouchHelper.selected.itemView.getHeight() + currentY + dragTouchHelper.tmpRect.bottom - (dragTouchHelper.recyclerView.getHeight() - dragTouchHelper.recyclerView.getPaddingBottom());
                    if (scrollY <= 0) {
                        scrollY = 0;
                    }
                }
            }
        } else {
            scrollY = 0;
        }
        if (scrollX != 0) {
            TouchCallback callback = dragTouchHelper.callback;
            RecyclerView recyclerView = dragTouchHelper.recyclerView;
            int width = dragTouchHelper.selected.itemView.getWidth();
            dragTouchHelper.recyclerView.getWidth();
            // The raw pixel overflow is scaled by its share of the item size and by the elapsed
            // time; a non-zero overflow never yields a 0 step.
            scrollX = callback.interpolateScroll(recyclerView, width, scrollX, elapsed);
        }
        if (scrollY != 0) {
            TouchCallback callback = dragTouchHelper.callback;
            RecyclerView recyclerView = dragTouchHelper.recyclerView;
            int height = dragTouchHelper.selected.itemView.getHeight();
            dragTouchHelper.recyclerView.getHeight();
            scrollY = callback.interpolateScroll(recyclerView, height, scrollY, elapsed);
        }
        // With no overflow on either axis the start time is reset, so the next scroll ramps up
        // from 0 ms again.
        if (scrollX == 0 && scrollY == 0) {
            dragTouchHelper.dragScrollStartTime = Long.MIN_VALUE;
        } else {
            if (dragTouchHelper.dragScrollStartTime == Long.MIN_VALUE) {
                dragTouchHelper.dragScrollStartTime = currentTimeMillis;
            }
            dragTouchHelper.recyclerView.scrollBy(scrollX, scrollY);
            RecyclerView.ViewHolder selected = dragTouchHelper.selected;
            if (selected != null) {
                // moveIfNeeded runs again because the scroll changed which items lie under the
                // dragged one.
                dragTouchHelper.moveIfNeeded(selected);
            }
            // Pending scrollRunnable callbacks are removed before this runnable is handed to
            // ViewCompat.postOnAnimation, so queued copies do not pile up.
            dragTouchHelper.recyclerView.removeCallbacks(dragTouchHelper.scrollRunnable);
            ViewCompat.postOnAnimation(dragTouchHelper.recyclerView, this);
        }
    }
}
