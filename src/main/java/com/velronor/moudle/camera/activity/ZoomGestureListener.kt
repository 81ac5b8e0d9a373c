/*
 * Turns touch gestures into zoom UI changes. A long press or a vertical scroll swaps the zoom
 * label view for the circular zoom dial. A single tap is hit-tested against the three zoom labels.
 * The methods share one handler, and every pending message on it is cleared before the next state
 * change.
 */
package com.velronor.moudle.camera.activity

import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class ZoomGestureListener(
    private val activity: CameraActivity,
    private val handler: Handler
) : GestureDetector.SimpleOnGestureListener() {

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)

        activity.circleZoomView.visibility = View.VISIBLE
        activity.zoomValueView.visibility = View.INVISIBLE

        // Cancelling everything first keeps an earlier ZoomViewRunnable from firing, so only the
        // one posted here runs, 2000 ms after the press.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            ZoomViewRunnable(2, activity),
            2000
        )
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // A purely horizontal scroll (distanceY of 0) falls through to the default handling and
        // leaves both zoom views as they are.
        if (distanceY == 0f) {
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        // Unlike onLongPress, this cancels pending callbacks without posting a new one.
        handler.removeCallbacksAndMessages(null)

        activity.circleZoomView.visibility = View.VISIBLE
        activity.zoomValueView.visibility = View.INVISIBLE
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {

        val zoomValueView = activity.zoomValueView
        // e.x and e.y are view-local coordinates, and they are compared directly with each label's
        // left, top, right and bottom.
        val rawX = e.x
        val rawY = e.y

        // Forward the tap to the zoom label that contains it
        if (zoomValueView.visibility == View.VISIBLE && zoomValueView.isEnabled) {
            val centerText = zoomValueView.centerText
            val lowerText = zoomValueView.lowerText
            val upperText = zoomValueView.upperText

            // The bounds are exclusive, so a tap exactly on an edge matches nothing. Labels are
            // tried in the order center, lower, upper, and the first match wins. For example, x=50
            // against a center label spanning 40..60 (with y inside) selects center.
            when {
                rawX > centerText.left &&
                        rawX < centerText.right &&
                        rawY > centerText.top &&
                        rawY < centerText.bottom -> {
                    zoomValueView.onClick(centerText)
                }

                rawX > lowerText.left &&
                        rawX < lowerText.right &&
                        rawY > lowerText.top &&
                        rawY < lowerText.bottom -> {
                    zoomValueView.onClick(lowerText)
                }

                rawX > upperText.left &&
                        rawX < upperText.right &&
                        rawY > upperText.top &&
                        rawY < upperText.bottom -> {
                    zoomValueView.onClick(upperText)
                }
            }
        }
        // The default result is returned whether or not a label handled the tap.
        return super.onSingleTapUp(e)
    }
}
