/*
 * Callback given the new zoom value as an int when zoom changes.
 */
package com.velronor.moudle.camera.view;

public interface ZoomChangeListener {
    void onZoomChanged(int value);
}
