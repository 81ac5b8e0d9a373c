package app.camera.core.controller;

/**
 * Listener type for camera state changes, accepted by the camera loaders.
 */
public interface StateListener {
}
