package com.velronor.moudle.camera.activity

/**
 * Ends a moment merge on the camera screen: the merge tip is taken down and, with restoreUi, the
 * main controls come back.
 */
class MergeDoneRunnable(val activity: CameraActivity, val restoreUi: Boolean) : Runnable {
    override fun run() {
        activity.removeFragment(activity.panoramicTipState)
        activity.panoramicTipState = null
        activity.removeDialogLayout(activity.dialogFrame)
        if (restoreUi) {
            activity.showMainControls()
        }
    }
}
