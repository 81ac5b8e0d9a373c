package com.velronor.moudle.camera.activity;

/**
 * Zoom requests from the zoom bar and the gimbal: a seek position or a zoom factor to apply.
 */
public interface ZoomListener {
    void onZoomProgress(int zoomProgress, int seekProgress);

    void onZoomChanged(float zoom);
}
