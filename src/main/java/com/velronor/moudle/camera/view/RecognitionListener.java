package com.velronor.moudle.camera.view;

/**
 * Told by RecognitionLayout when its face or object button is tapped: toggleStateFlag switches face
 * recognition on or off, toggleCaptureState object recognition.
 */
public interface RecognitionListener {
    void toggleStateFlag();

    void toggleCaptureState();
}
