/*
 * Watches touches on a RecyclerView without consuming them, to tell taps from long presses. A down
 * event saves its position and a copy of the event, then schedules longPressRunnable after
 * longPressDelay. Moving more than 50 px on either axis, lifting, or cancelling removes that
 * callback. On a lift without a large move, longPressTriggered is stored as the RecyclerView's tag
 * and then performClick is called.
 */
package app.mediapicker;

import android.os.Handler;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.view.CameraTaskRunnable;

public final class LongPressTouchListener implements RecyclerView.OnItemTouchListener {
    public final Handler handler;
    public final RecyclerView recyclerView;
    public final CameraTaskRunnable longPressRunnable;
    public final long longPressDelay;
    public final LongPressDetector listener;
    public MotionEvent downEvent;
    /**
     * Cleared on every down; its value at lift becomes the RecyclerView tag.
     */
    public boolean longPressTriggered;
    public int initialX, initialY;
    private boolean movedBeyondThreshold;

    public LongPressTouchListener(LongPressDetector listener, Handler handler, RecyclerView recyclerView, long longPressDelay) {
        this.listener = listener;
        this.handler = handler;
        this.recyclerView = recyclerView;
        this.longPressDelay = longPressDelay;
        longPressTriggered = false;
        longPressRunnable = new CameraTaskRunnable(this, 22);
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressTriggered = false;
                handler.removeCallbacks(longPressRunnable);
                initialX = x;
                initialY = y;
                movedBeyondThreshold = false;
                if (downEvent != null) {
                    downEvent.recycle();
                }
                // The event is copied with obtain because the system reuses the original after
                // dispatch. The copy is recycled on the next down, a large move or a lift.
                downEvent = MotionEvent.obtain(e);
                handler.postDelayed(longPressRunnable, longPressDelay);
                break;
            case MotionEvent.ACTION_MOVE:
                // The 50 px threshold applies per axis. A move from (100,100) to (100,151) cancels
                // the long press and also suppresses the click at lift.
                if (Math.abs(initialX - x) > 50 || Math.abs(initialY - y) > 50) {
                    movedBeyondThreshold = true;
                    if (downEvent != null) {
                        downEvent.recycle();
                    }
                    downEvent = null;
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressRunnable);
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = null;
                if (movedBeyondThreshold) {
                    break;
                }
                recyclerView.setTag(longPressTriggered);
                recyclerView.performClick();
                break;
            // Cancel only stops the pending callback; downEvent stays until the next down recycles
            // it.
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                break;
        }
        // Returning false leaves every event with the RecyclerView, so scrolling and child touches
        // still work.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
