package com.velronor.moudle.camera.activity;

import com.velronor.moudle.camera.view.CameraViewCallback;

/**
 * Holds the activity and declares no methods beyond its constructor.
 */
public final class CameraViewListener implements CameraViewCallback {
    public final CameraActivityKt activity;

    public CameraViewListener(CameraActivityKt activity) {
        super();
        this.activity = activity;
    }

}
