/*
 * Responds to export dialog events: every callback dismisses the dialog, and only onSuccess also
 * clears each storyboard's videoPath, saves the shot group locally, sets RESULT_OK and finishes
 * the activity.
 */
package com.velronor.moment.takesame

import android.app.Activity

class ExportResultListener(val activity: TakeSameStyleExportActivity) : TakeSameExportListener{
    override fun onStart(dialog: TakeSameStyleExportActivity.TakeSameStyleExportDialog) {
        dialog.dismiss()
    }

    override fun onSuccess(dialog: TakeSameStyleExportActivity.TakeSameStyleExportDialog) {
        dialog.dismiss()

        activity.shotGroup?.storyboards?.forEach {
            it.videoPath = null
        }
        activity.shotGroup?.saveToLocal()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    override fun onError(dialog: TakeSameStyleExportActivity.TakeSameStyleExportDialog) {
        dialog.dismiss()
    }

}
