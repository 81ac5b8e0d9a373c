package com.velronor.moudle.camera.activity

import android.content.DialogInterface

class DismissClearListener(
    val mode: Int,
    val activity: CameraActivity,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // Clears the activity field matching mode once the dialog is gone; modes 0 and 2 both
        // clear the AI calibration hint dialog, 1 the calibration settings dialog, other modes
        // lowStorageDialog.
        when (mode) {
            0 -> {
                activity.aiCalibrationHintDialog = null
            }

            1 -> {
                activity.aiCalibrationSettingsDialog = null
            }

            2 -> {
                activity.aiCalibrationHintDialog = null
            }

            else -> {
                activity.lowStorageDialog = null
            }
        }
    }
}
