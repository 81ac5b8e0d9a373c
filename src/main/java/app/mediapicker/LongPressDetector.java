/*
 * Turns a long press on a list row into a drag on the shared DragTouchHelper: it resets the
 * helper's touch origin and deltas, then selects the row's holder. Setting longPressEnabled to
 * false turns this off.
 */
package app.mediapicker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class LongPressDetector extends GestureDetector.SimpleOnGestureListener {
    public final DragTouchHelper helper;
    public boolean longPressEnabled = true;

    public LongPressDetector(DragTouchHelper dragTouchHelper) {
        this.helper = dragTouchHelper;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // Claiming the down event makes GestureDetector.onTouchEvent report it as handled.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        View childView;
        RecyclerView.ViewHolder childViewHolder;
        // The press must land on a child view that has a holder.
        if (this.longPressEnabled && (childView = this.helper.findChildView(motionEvent)) != null && (childViewHolder = this.helper.recyclerView.getChildViewHolder(childView)) != null) {
            DragTouchHelper dragTouchHelper = this.helper;
            // Starts a drag only when the movement flags allow dragging
            if ((TouchCallback.convertToRelativeDirection(851981, ViewCompat.getLayoutDirection(dragTouchHelper.recyclerView)) & 16711680) != 0) {
                int pointerId = motionEvent.getPointerId(0);
                int i = dragTouchHelper.activePointerId;
                // The event's first pointer must be the pointer the helper is tracking; otherwise
                // no drag starts.
                if (pointerId == i) {
                    int findPointerIndex = motionEvent.findPointerIndex(i);
                    float x = motionEvent.getX(findPointerIndex);
                    float y = motionEvent.getY(findPointerIndex);
                    // The drag origin moves to the long-press point and the deltas are zeroed, so
                    // the item starts at rest under the finger when select is called with action
                    // state 2.
                    dragTouchHelper.initialTouchX = x;
                    dragTouchHelper.initialTouchY = y;
                    dragTouchHelper.dy = 0.0f;
                    dragTouchHelper.dx = 0.0f;
                    dragTouchHelper.callback.getClass();
                    dragTouchHelper.select(childViewHolder, 2);
                }
            }
        }
    }
}
