package app.camera.core;

/**
 * Listener for preview frames, handed to the camera loader (FilterCameraLoader2) and kept there.
 */
public interface PreviewCallback {
}
