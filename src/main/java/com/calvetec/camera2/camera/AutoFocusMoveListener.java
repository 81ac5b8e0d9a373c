package com.calvetec.camera2.camera;

import android.hardware.Camera;

/**
 * Continuous auto focus of the legacy camera: when a focus move ends, the focus distances are read
 * into controller.pointBuffer and the focus listener hears of it, as after a tap focus.
 */
@SuppressWarnings("deprecation")
public final class AutoFocusMoveListener implements Camera.AutoFocusMoveCallback {
    public final LegacyCameraController controller;

    public AutoFocusMoveListener(LegacyCameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAutoFocusMoving(boolean start, Camera camera) {
        if (start) {
            return;
        }
        camera.getParameters().getFocusDistances(controller.pointBuffer);
        CameraEventListener listener = controller.focusCallback;
        if (listener != null) {
            listener.onEvent(0, false);
        }
    }
}
