package com.velronor.moudle.camera.view;

/**
 * Select listener of a ManualScrollView. It declares no methods: when the dial settles, the view
 * casts it to the CameraManualView that owns the dial and applies the value through it.
 */
public interface ManualSelectListener {
}
