package app.camera.core.controller;

/**
 * Listener passed with a photo request to a camera device controller (takePicture).
 */
public interface PictureListener {
}
