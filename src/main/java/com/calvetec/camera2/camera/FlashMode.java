package com.calvetec.camera2.camera;

/**
 * Flash setting of the camera: OFF, ON and AUTO fire with the shot; LIGHT keeps the torch on.
 */
public enum FlashMode {
    OFF,
    AUTO,
    ON,
    LIGHT   // 常亮
}
