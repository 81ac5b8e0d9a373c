package app.camera.core.controller;

/**
 * The screen that receives the camera's capture results; the camera loader hands them to the
 * camera activity directly.
 */
public interface ResultListener {
}
