package com.velronor.moudle.camera.activity;

/**
 * Told by the gesture-track flow when a panoramic sweep is to start.
 */
public interface GestureListener {
    void startPanoramic();
}
