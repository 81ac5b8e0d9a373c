package com.velronor.moudle.camera.activity

import com.velronor.moudle.camera.bean.SmartHitchcockState

/** After the user has framed a target, moves the smart hitchcock zoom view on to "target selected". */
class HitchcockSelectTask(val activity: CameraActivity) : Runnable {
    override fun run() {
        activity.intelligenceZoomView.updateState(SmartHitchcockState.FINISH_SELECT_TARGET)
    }
}
