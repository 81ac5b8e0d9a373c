package com.velronor.moudle.camera.activity

/** Shows the smart hitchcock zoom ratio on the zoom view; posted to the UI thread by the manager's listener. */
class HitchcockZoomTask(val activity: CameraActivity, val ratio: Float) : Runnable {
    override fun run() {
        activity.intelligenceZoomView.setZoom(ratio)
    }
}
