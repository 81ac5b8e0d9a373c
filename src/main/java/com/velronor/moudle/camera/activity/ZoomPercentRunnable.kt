/*
 * Shows a fraction as a whole percent in the composing dialog's text view, and does nothing when
 * either is missing.
 */
package com.velronor.moudle.camera.activity

import android.view.View
import androidx.core.math.MathUtils

class ZoomPercentRunnable(
    val percent: Float,
    val activity: CameraActivity,
) : Runnable {
    override fun run() {
        // E.g. 0.456 shows 45%, since toInt truncates. Values below 0 or above 1 show 0% or 100%.
        val label = MathUtils.clamp(percent * 100, 0f, 100f).toInt()
        val dialog = activity.composingDialogHelper ?: return
        val tv = dialog.textView ?: return
        tv.text = "$label%"
        if (tv.visibility != View.VISIBLE) {
            tv.visibility = View.VISIBLE
        }
    }
}
