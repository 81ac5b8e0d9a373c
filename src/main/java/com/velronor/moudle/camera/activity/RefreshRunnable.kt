package com.velronor.moudle.camera.activity

import com.velronor.moudle.camera.view.CameraBottomView

/** Restarts the bottom bar's hint animation for its current orientation once the screen is back. */
class RefreshRunnable(val bottomView: CameraBottomView) : Runnable {
    override fun run() {
        bottomView.refreshAnimation()
    }
}
