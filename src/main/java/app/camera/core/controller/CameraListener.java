package app.camera.core.controller;

/**
 * Told by the camera loader (FilterCameraLoader2) how opening the camera goes: the device opened,
 * the capture session configured, the first frame of a new session completed, or opening failed.
 * Called on the camera handler thread.
 */
public interface CameraListener {
    void onCameraOpened();

    void onSessionConfigured();

    void onFirstFrame();

    void onOpenFailed();
}
