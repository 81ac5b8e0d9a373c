package com.calvetec.camera2.camera;

/**
 * Auto-exposure mode of the camera loaders: automatic, or off for manual ISO and exposure time.
 */
public enum AutoExposureMode {
    AE_AUTO,
    AE_OFF
}
