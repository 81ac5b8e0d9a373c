package com.camera.core.util;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touches on the camera preview into a touch-down (where to focus) and drag moves. A drag
 * starts once the finger has gone further than the system touch slop from where it went down.
 */
public class TouchHelper implements View.OnTouchListener {

    public interface Listener {
        void onTouchDown(int x, int y);

        /**
         * @param start   where the finger went down
         * @param current where it is now
         * @param move    true while dragging, false for the final position when the finger lifts
         */
        void onTouchMove(Point start, Point current, boolean move);
    }

    /**
     * Gestures on the camera preview that the camera screen handles: tap to focus, long press to
     * lock focus, the dragged tracking box and a changed focus area.
     */
    public interface Callback {
        void onHGestureClick(int x, int y);

        void onHGestureLongPress(int x, int y);

        void onTrackSelect(Point start, Point end, boolean isSelected);

        void onFocusAreaChanged(boolean flag, int left, int top, int size);
    }

    public Listener listener;

    private final int touchSlop;
    private final Point downPoint = new Point();
    private final Point currentPoint = new Point();
    private boolean dragging;

    public TouchHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(x, y);
                currentPoint.set(x, y);
                dragging = false;
                if (listener != null) {
                    listener.onTouchDown(x, y);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                currentPoint.set(x, y);
                if (!dragging && Math.hypot(x - downPoint.x, y - downPoint.y) > touchSlop) {
                    dragging = true;
                }
                if (dragging && listener != null) {
                    listener.onTouchMove(downPoint, currentPoint, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentPoint.set(x, y);
                if (dragging && listener != null) {
                    listener.onTouchMove(downPoint, currentPoint, false);
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }
}
