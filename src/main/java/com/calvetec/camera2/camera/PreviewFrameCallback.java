package com.calvetec.camera2.camera;

import android.hardware.Camera;

/**
 * First preview frame of the legacy camera: the preview runs, so the state listener hears
 * onPreviewStart once and the callback takes itself off the camera.
 */
@SuppressWarnings("deprecation")
public final class PreviewFrameCallback implements Camera.PreviewCallback {
    public final LegacyCameraController controller;

    public PreviewFrameCallback(LegacyCameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        camera.setPreviewCallback(null);
        CameraStateListener listener = controller.stateListener;
        if (listener != null) {
            listener.onPreviewStart();
        }
    }
}
