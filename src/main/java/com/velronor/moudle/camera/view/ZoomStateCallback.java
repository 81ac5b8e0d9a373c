package com.velronor.moudle.camera.view;

/**
 * Told when the zoom dial is used; showTimer asks for the shown zoom value to hide again after a
 * moment.
 */
public interface ZoomStateCallback {
    void onChangeZoom(boolean showTimer);
}
