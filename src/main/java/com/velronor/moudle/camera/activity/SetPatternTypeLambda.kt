/*
 * Runnable that copies the activity's current pattern type into its pattern view.
 */
package com.velronor.moudle.camera.activity

class SetPatternTypeLambda(private val activity: CameraActivity) : Runnable {
    override fun run() {
        activity.cameraPatternView.setPatternType(activity.patternType)
    }
}
