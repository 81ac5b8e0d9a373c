/*
 * Switches the zoom display to the value view: every action code, 0 or any other, hides the circle
 * view and shows the value view.
 */
package com.velronor.moudle.camera.activity

import android.view.View
import com.velronor.moudle.camera.view.CircleZoomView
import com.velronor.moudle.camera.view.ZoomValueView

class ZoomViewSwitchRunnable(val circleZoomView: CircleZoomView, val zoomValueView: ZoomValueView, val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                circleZoomView.visibility = View.INVISIBLE
                zoomValueView.visibility = View.VISIBLE
            }
            else -> {
                circleZoomView.visibility = View.INVISIBLE
                zoomValueView.visibility = View.VISIBLE
            }
        }

    }

}
