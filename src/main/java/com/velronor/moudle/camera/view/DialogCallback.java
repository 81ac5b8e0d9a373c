/*
 * Single-method callback; MomentDialogListener implements onStop to hide the example video layout.
 */
package com.velronor.moudle.camera.view;

public interface DialogCallback {
    void onStop();
}
