package com.velronor.moudle.camera.activity;

/**
 * Preview events of the camera screen: the preview is being prepared (resolution query) and the
 * preview has started.
 */
public interface PreviewListener {
    void onPreparation();

    void onPreviewStarted();
}
