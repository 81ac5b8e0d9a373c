package com.velronor.moudle.camera.view

import android.content.DialogInterface
import android.view.View

/**
 * Dismiss listener of the moment play view's dialogs. Kind 0: the moment video dialog, which
 * hides the play layout while it shows; the layout comes back when it closes.
 */
class MomentDismissListener(val target: Any, val kind: Int) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> (target as MomentPlayView).playLayout?.visibility = View.VISIBLE
        }
    }
}
