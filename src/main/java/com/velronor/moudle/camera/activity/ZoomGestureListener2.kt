/*
 * Switches between the zoom circle and the zoom value display in response to gestures, using the
 * handler to schedule or cancel a delayed switch. A long press shows the circle and posts a
 * ZoomViewSwitchRunnable with code 1 after 2000 ms. A vertical scroll shows the circle and cancels
 * whatever is pending.
 */
package com.velronor.moudle.camera.activity

import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.velronor.moudle.camera.view.CircleZoomView
import com.velronor.moudle.camera.view.ZoomValueView

/**
 * Shows the zoom circle instead of the zoom value on long press or vertical scroll.
 */
class ZoomGestureListener2(
    val mZoomCircle: CircleZoomView,
    val mZoomValue: ZoomValueView,
    val mHandler: Handler
) : GestureDetector.SimpleOnGestureListener() {
    companion object {
        const val DEFAULT_ID: Int = 0
    }
    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)
        mZoomCircle.visibility = View.VISIBLE
        mZoomValue.visibility = View.INVISIBLE
        // Clears every callback and message on this handler, not only earlier switch runnables, so
        // an older delayed switch cannot fire after this press.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed(ZoomViewSwitchRunnable(mZoomCircle, mZoomValue, 1), 2000)
    }

    override fun onScroll(
        e1: MotionEvent?, //手指按下时的向量
        e2: MotionEvent, //手指滑动时的向量
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Purely horizontal movement falls through to the default handling, which returns false.
        if (distanceY == 0f) {
            return super.onScroll(e1, e2, distanceX, distanceY)
        }
        mHandler.removeCallbacksAndMessages(null)
        mZoomCircle.visibility = View.VISIBLE
        mZoomValue.visibility = View.INVISIBLE
        // Returning true consumes the scroll. No delayed switch is posted here.
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return super.onSingleTapUp(e)
    }
}
