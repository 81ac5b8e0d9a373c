package com.velronor.moudle.camera.view;

/**
 * Told which button of a confirm dialog was pressed.
 */
public interface ConfirmDialogCallback {
    void onConfirm();

    void onCancel();
}
