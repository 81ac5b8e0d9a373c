package com.calvetec.camera2.camera;

import android.hardware.camera2.CameraMetadata;

/**
 * Auto-focus mode of the camera loaders, with the CONTROL_AF_MODE value it stands for; ERROR marks
 * a focus pass that could not run and has no such value.
 */
public enum FocusMode {
    AF_OFF(CameraMetadata.CONTROL_AF_MODE_OFF),
    AF_AUTO(CameraMetadata.CONTROL_AF_MODE_AUTO),
    AF_VIDEO(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO),
    ERROR(-1);

    private final int meta;

    FocusMode(int meta) {
        this.meta = meta;
    }

    public int getMeta() {
        return meta;
    }
}
