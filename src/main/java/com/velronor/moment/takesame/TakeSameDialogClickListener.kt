/*
 * Click listener bound to an export dialog and an action code. Code 0 calls the dialog callback's
 * onStart, code 1 calls onSuccess, and any other code calls onError. Each call passes the dialog
 * and is skipped when no callback is set.
 */
package com.velronor.moment.takesame

import android.view.View

class TakeSameDialogClickListener(
    private val dialog: TakeSameStyleExportActivity.TakeSameStyleExportDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Any value other than 0 or 1 falls through to the error branch.
        when (action) {
            ACTION_START_EXPORT -> {
                if (null != dialog.callback) {
                    dialog.callback?.onStart(dialog)
                }
            }

            ACTION_FINISH_EXPORT -> {
                if (null != dialog.callback) {
                    dialog.callback?.onSuccess(dialog)
                }
            }

            else -> {
                if (null != dialog.callback) {
                    dialog.callback?.onError(dialog)
                }
            }
        }
    }

    companion object {
        private const val ACTION_START_EXPORT = 0
        private const val ACTION_FINISH_EXPORT = 1
    }

}
