/*
 * Listener for a dialog shown over a MomentPlayView. onStop hides the example video layout.
 * onResult stops the view's current pattern when confirmed and otherwise calls the clever-mode
 * listener's onCancel.
 */
package com.velronor.moudle.camera.view;

import android.app.Dialog;
import android.view.View;

import app.device.DialogResultListener;

public final class MomentDialogListener implements DialogCallback, DialogResultListener {

    public final MomentPlayView momentView;

    public MomentDialogListener(MomentPlayView momentView) {
        this.momentView = momentView;
    }


    @Override
    public void onStop() {
        momentView.exampleVideoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResult(Dialog dialog, boolean confirm) {
        if (confirm) {
            momentView.stopPattern(momentView.patternType);
        } else {
            momentView.cleverModeViewListener.onCancel();
        }
    }
}
