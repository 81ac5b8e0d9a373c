/*
 * Runs when a legacy-API autofocus pass ends. It reads focus distances into the controller's
 * buffer. When the controller has focus locked, it also locks auto exposure on the controller's
 * active camera and applies those parameters.
 */
package com.calvetec.camera2.camera;

import android.hardware.Camera;

import app.camera4.SyncLock;

public final class AutoFocusListener implements Camera.AutoFocusCallback {
    public final LegacyCameraController controller;

    public AutoFocusListener(LegacyCameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        synchronized (SyncLock.class) {
        }
        // getFocusDistances needs pointBuffer to be a float array of length 3.
        camera.getParameters().getFocusDistances(this.controller.pointBuffer);
        LegacyCameraController legacyCameraController = this.controller;
        if (legacyCameraController.focusLocked) {
            Camera activeCamera = legacyCameraController.camera;
            if (activeCamera != null) {
                Camera.Parameters parameters = activeCamera.getParameters();
                // Exposure is locked only when the device reports support for it, so other cameras
                // keep auto exposure.
                if (parameters.isAutoExposureLockSupported()) {
                    parameters.setAutoExposureLock(true);
                    legacyCameraController.applyParameters(parameters);
                }
            }
        }
    }
}
