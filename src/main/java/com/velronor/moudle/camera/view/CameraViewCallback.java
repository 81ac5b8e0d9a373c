package com.velronor.moudle.camera.view;

/**
 * Listener type of the beauty panel (BeautifulFaceView). It declares no methods: the panel casts it
 * to CameraViewListener to reach the camera screen.
 */
public interface CameraViewCallback {
}
