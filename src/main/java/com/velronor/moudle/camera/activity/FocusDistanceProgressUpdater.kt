/*
 * Sets a progress bar to the shared float times 100, truncated, so 0.457 gives 45.
 */
package com.velronor.moudle.camera.activity

import kotlin.jvm.internal.Ref

class FocusDistanceProgressUpdater(private val kt: CameraActivity, private val newProgress: Ref.FloatRef) {
    fun run() {
        kt.mFocusDistanceProgressBar.progress = (newProgress.element * 100f).toInt()
    }
}
