/*
 * Performs one deferred UI update on a CameraActivity, chosen by mode and eventCode; the
 * two-argument constructor defaults mode to 0, the status-layout path. Mode 1 drives the step
 * counter and panoramic composing. Any other mode refreshes the focus view: it dims it to half
 * alpha and re-arms handler message 3069, removing any pending copy first so repeated events push
 * the delay out instead of stacking messages.
 */
package com.velronor.moudle.camera.activity

import android.view.View
import com.velronor.moudle.camera.view.StatusLayout

class ActivityTaskRunnable(
    val eventCode: Int,
    val activity: CameraActivity,
    val mode: Int,
) : Runnable {
    constructor(eventCode: Int, activity: CameraActivity) : this(eventCode, activity, 0)

    override fun run() {
        // Mode 0 applies eventCode as the status layout's work mode, and is
        // skipped without a status layout.
        when (mode) {
            0 -> {
                activity.statusLayout?.let { layout ->
                    // Posted to the layout's thread, as its own work-mode message was.
                    layout.post { StatusLayout.applyWorkMode(layout, eventCode) }
                }
            }

            // Event 9 also hides the tip and step counter, shows panoramic composing and turns geo
            // tagging off, and cameraTipView and stepCounterView must then be non-null. Every
            // code, 9 included, then becomes the step counter index.
            1 -> {
                if (eventCode == 9) {
                    activity.cameraTipView!!.visibility = View.GONE
                    activity.stepCounterView!!.visibility = View.GONE
                    activity.showPanoramicComposing()
                    activity.cameraState.geoTagEnabled = false
                }
                activity.setStepCounterIndex(eventCode)
            }

            else -> {
                // Event 1 shows the focus view and re-arms 3069 after 1000 ms. Event 2 acts only
                // when a focus view exists and is not INVISIBLE, and waits 1500 ms. Other codes do
                // nothing.
                if (eventCode != 1) {
                    if (eventCode == 2) {
                        val focus = activity.focusView
                        if (focus != null && focus.visibility != View.INVISIBLE) {
                            activity.cancelFocusHide()
                            activity.focusView?.let {
                                it.alpha = 0.5f
                                it.postInvalidate()
                            }
                            activity.handler?.let {
                                it.removeMessages(3069)
                                it.sendEmptyMessageDelayed(3069, 1500)
                            }
                        }
                    }
                } else {
                    activity.cancelFocusHide()
                    activity.showFocusView()
                    activity.focusView?.let {
                        it.alpha = 0.5f
                        it.postInvalidate()
                    }
                    activity.handler?.let {
                        it.removeMessages(3069)
                        it.sendEmptyMessageDelayed(3069, 1000)
                    }
                }
            }
        }
    }
}
