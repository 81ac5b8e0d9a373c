package com.velronor.moudle.camera.activity

import android.content.DialogInterface

/**
 * Dismiss listener of the camera screen's AI calibration dialogs: ids 0 and 2 are the hint
 * dialogs, 1 the settings dialog. The closed dialog's field is cleared so the next request can
 * open a new one.
 */
class DialogDismissHandler(val dialogId: Int, val activity: CameraActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (dialogId) {
            1 -> activity.aiCalibrationSettingsDialog = null
            else -> activity.aiCalibrationHintDialog = null
        }
    }
}
