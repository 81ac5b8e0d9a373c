package com.calvetec.camera2.camera.features;

import android.hardware.camera2.CameraMetadata;

/**
 * Auto-focus modes of a camera, each holding the CONTROL_AF_MODE value that camera2 takes for it.
 */
public enum AFMode {
    OFF(CameraMetadata.CONTROL_AF_MODE_OFF),
    AUTO(CameraMetadata.CONTROL_AF_MODE_AUTO),
    MACRO(CameraMetadata.CONTROL_AF_MODE_MACRO),
    CONTINUOUS_VIDEO(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO),
    CONTINUOUS_PICTURE(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE),
    EDOF(CameraMetadata.CONTROL_AF_MODE_EDOF);

    public final int mode;

    AFMode(int mode) {
        this.mode = mode;
    }
}
