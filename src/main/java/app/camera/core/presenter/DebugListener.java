package app.camera.core.presenter;

/**
 * Listener for camera debug information, accepted by the camera device controllers.
 */
public interface DebugListener {
}
