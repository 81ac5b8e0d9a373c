/*
 * Carries the camera activity for the camera view callback interface; no callback methods are
 * implemented in this class.
 */
package com.velronor.moudle.camera.activity;

import com.velronor.moudle.camera.view.CameraViewCallback;

public final class CameraViewListener implements CameraViewCallback {
    public final CameraActivity activity;

    public CameraViewListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

}
