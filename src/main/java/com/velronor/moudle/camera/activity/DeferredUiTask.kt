/*
 * Runs one deferred UI update on a CameraActivity, with the branch picked by mode. The refresh
 * flag means something different in each branch. For the settings menu it picks the variant built
 * with the mic. When leaving composing mode it also releases the video session. Mode 0 ignores
 * refresh.
 */
package com.velronor.moudle.camera.activity

import android.view.View
import com.velronor.moudle.camera.bean.PatternType

class DeferredUiTask(
    private val activity: CameraActivity, 
    private val refresh: Boolean, 
    private val mode: Int
) : Runnable {
    override fun run() {
        // mode 0: tracking icons, mode 1: settings menu, otherwise: leave composing mode
        when (mode) {
            1 -> {
                // If the settings view is null, the task returns without doing anything.
                val view = activity.settingsView ?: return
                if (refresh) {
                    view.buildMenuWithMic()
                    view.adapter?.notifyDataSetChanged()
                } else {
                    view.buildMenuWithoutMic()
                    // At menu level 2 (the mic list) the adapter is not notified; the view switches
                    // to level 3 instead.
                    if (view.menuLevel != 2) {
                        view.adapter?.notifyDataSetChanged()
                    } else {
                        view.setSelectedType(3)
                    }
                }
            }
            0 -> {
                activity.mCameraLeftView.updateTrackingIcons(activity.cameraState)
            }
            else -> {
                activity.bottomContainer?.let { container ->
                    if (container.visibility == View.VISIBLE) {
                        container.visibility = View.GONE
                    }
                }
                // The helper is passed to removeFragment before the field is cleared, so the call
                // gets the live reference rather than null.
                activity.removeFragment(activity.composingDialogHelper)
                activity.composingDialogHelper = null
                CameraActivity.onComposingFinished(activity)
                // The video session is released only after composing has been marked finished, and
                // only when refresh is set.
                if (refresh) {
                    activity.releaseVideoSession()
                }
                activity.showPatternSelect(PatternType.MOMENT)
            }
        }
    }
}
