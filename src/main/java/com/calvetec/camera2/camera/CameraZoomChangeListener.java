/*
 * Receives zoom-change notifications from the legacy android.hardware.Camera API as its
 * OnZoomChangeListener.
 */
package com.calvetec.camera2.camera;

import android.hardware.Camera;

public final class CameraZoomChangeListener implements Camera.OnZoomChangeListener {
    @Override
    public final void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
        int index = LegacyCameraController.DEFAULT_INDEX;
    }
}
