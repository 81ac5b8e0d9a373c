/*
 * Runs one step of the intelligent zoom UI on the camera activity, chosen by mode. Mode 0 puts the
 * zoom view into target selection. Mode 1 hides the selection animation and finishes selection.
 * Any other value hides the circular zoom view and shows the zoom value readout.
 */
package com.velronor.moudle.camera.activity

import android.view.View
import com.velronor.moudle.camera.bean.SmartHitchcockState

class ZoomViewRunnable(private val mode: Int, private val activity: CameraActivity) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // intelligenceZoomView must be set in modes 0 and 1, or the call throws.
                activity.intelligenceZoomView!!.updateState(SmartHitchcockState.START_SELECT_TARGET)
            }
            1 -> {
                activity.hideObjectSelectAnimation()
                activity.intelligenceZoomView!!.updateState(SmartHitchcockState.FINISH_SELECT_TARGET)
            }
            else -> {
                activity.hideCircleZoomView()
                activity.zoomValueView.visibility = View.VISIBLE
            }
        }
    }
}
