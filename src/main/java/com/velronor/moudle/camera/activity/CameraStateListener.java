package com.velronor.moudle.camera.activity;

/**
 * Camera-state events the presenter reports to the camera screen: session created, lens type
 * changed, camera ready after opening, and the switching state reset.
 */
public interface CameraStateListener {
    void onSessionCreated();

    void onLensTypeChanged();

    void onCameraReady();

    void onCameraStateReset();
}
