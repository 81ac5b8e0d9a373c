package com.velronor.moudle.camera.view;

/**
 * Told by RecognitionLayout when its face or object button is tapped; each tap switches that kind
 * of recognition on or off.
 */
public interface RecognitionListener {
    void toggleTracking();

    void toggleObjectTrack();
}
