package com.velronor.moudle.camera.activity

class SetPatternTypeLambda(private val activity: CameraActivity) {
    /**
     * Applies the activity's current pattern type to the pattern view.
     */
    fun run() {
        activity.cameraPatternView.setPatternType(activity.patternType)
    }
}
