/*
 * Feeds each touch first to a gesture detector and then to a circle zoom view.
 */
package com.velronor.moudle.camera.activity

import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.velronor.moudle.camera.view.CircleZoomView

class GestureForwardListener(
    val detector: GestureDetector,
    val target: KeyEvent.Callback,
    val mode: Int,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Mode 0 needs target to be a CameraActivity and uses its circleZoomView. Any other mode
        // needs target to be the CircleZoomView itself, or the cast throws.
        when (mode) {
            0 -> {
                val activity = target as CameraActivity
                detector.onTouchEvent(event)
                activity.circleZoomView.onTouchEvent(event)
            }

            else -> {
                val view = target as CircleZoomView
                detector.onTouchEvent(event)
                view.onTouchEvent(event)
            }
        }
        // Returning true consumes every touch.
        return true
    }
}
