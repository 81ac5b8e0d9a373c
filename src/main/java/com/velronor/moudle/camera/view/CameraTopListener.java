package com.velronor.moudle.camera.view;

/**
 * Receiver of the kid top bar's clicks: opens or closes the settings and 4K panels, one panel at a
 * time, and hides the face-detect panel.
 */
public interface CameraTopListener {
    void setSettingsVisible(boolean isVisible);

    void setFourKVisible(boolean isVisible);

    void hideFaceDetect();

    void setListener(TopViewListener listener);
}
