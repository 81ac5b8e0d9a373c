package com.velronor.moudle.camera.view;

/**
 * The screen behind a CameraManualView. The view casts it to the camera screen to fill its
 * shutter, ISO and white-balance lists, so the type only marks who may be set as its callback.
 */
public interface CameraManualListener {
}
