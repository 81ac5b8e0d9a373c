package app.camera.core;

/**
 * Listener for exposure changes, handed to the camera loader (FilterCameraLoader2) and kept there.
 */
public interface ExposureListener {
}
