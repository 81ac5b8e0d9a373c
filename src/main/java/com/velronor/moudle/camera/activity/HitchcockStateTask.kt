package com.velronor.moudle.camera.activity

import com.velronor.moudle.camera.bean.SmartHitchcockState

/** Moves the smart hitchcock zoom view to the manager's new state on the UI thread. */
class HitchcockStateTask(val activity: CameraActivity, val state: SmartHitchcockState) : Runnable {
    override fun run() {
        activity.intelligenceZoomView.updateState(state)
    }
}
