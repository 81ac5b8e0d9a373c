package com.velronor.moudle.camera.activity

/** Shows the merger's export progress on the camera screen's merge tip, on the handler's thread. */
class MergeProgressRunnable(val activity: CameraActivity, val progress: Float) : Runnable {
    override fun run() {
        activity.panoramicTipState?.setProgress(progress)
    }
}
