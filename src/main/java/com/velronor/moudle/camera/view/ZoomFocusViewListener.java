package com.velronor.moudle.camera.view;

/**
 * Told by ZoomValueView when one of its three zoom presets (lower, centre, upper) is tapped.
 */
public interface ZoomFocusViewListener {

    void applyLowerZoom();

    void applyCenterZoom();

    void applyUpperZoom();
}
