package com.velronor.moudle.camera.activity

import android.content.DialogInterface

class DismissClearListener(
    val mode: Int,
    val activity: CameraActivity,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // Clears the activity field matching mode once the dialog is gone; modes 0 and 2 both
        // clear rainController, other modes lowStorageDialog.
        when (mode) {
            0 -> {
                activity.rainController = null
            }

            1 -> {
                activity.primaryTask = null
            }

            2 -> {
                activity.rainController = null
            }

            else -> {
                activity.lowStorageDialog = null
            }
        }
    }
}
