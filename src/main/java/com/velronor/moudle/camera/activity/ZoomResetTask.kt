package com.velronor.moudle.camera.activity

/** The camera-side half of a smart hitchcock reset: the lens zoom goes back to 1x. */
class ZoomResetTask(val activity: CameraActivity) : Runnable {
    override fun run() {
        activity.cameraController.setZoomRatio(1f)
    }
}
