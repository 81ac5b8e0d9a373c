package com.velronor.moudle.camera.activity

import android.app.Dialog
import android.view.View
import app.device.DialogCallback

/**
 * OK of the AI calibration settings dialog: the camera's settings panel opens on its gimbal page
 * (menu level 1), where the AI calibration rows are.
 */
class CalibrationSettingsAction(private val activity: CameraActivity) : DialogCallback {
    override fun onResult(dialog: Dialog, confirmed: Boolean) {
        if (!confirmed) {
            return
        }
        val panel = activity.settingsView ?: return
        panel.visibility = View.VISIBLE
        panel.setSelectedType(1)
    }
}
