package com.velronor.moudle.camera.view

import android.app.Dialog
import app.device.DialogCallback

/**
 * Listener of the moment play view's example video and of its clip dialog. Confirming the clip
 * dialog stops the pattern that is running; the dialog dismisses itself either way.
 */
class MomentActionListener(val view: MomentPlayView) : PlayerListener, DialogCallback {

    override fun onResult(dialog: Dialog?, confirmed: Boolean) {
        if (confirmed) {
            view.stopPattern(view.patternType)
        }
    }

    /**
     * The example video's surface is ready: a layout without a video of its own takes the view's
     * demo video, which it then plays.
     */
    override fun onReady() {
        val layout = view.exampleVideoLayout ?: return
        val demo = view.resultVideoDemo
        if (layout.resultVideo == null && demo != null) {
            layout.resultVideo = demo
        }
    }
}
