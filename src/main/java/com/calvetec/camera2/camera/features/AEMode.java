package com.calvetec.camera2.camera.features;

import android.hardware.camera2.CameraMetadata;

/**
 * Auto-exposure modes of a camera, each holding the CONTROL_AE_MODE value that camera2 takes for it.
 */
public enum AEMode {
    OFF(CameraMetadata.CONTROL_AE_MODE_OFF),
    ON(CameraMetadata.CONTROL_AE_MODE_ON),
    ON_AUTO_FLASH(CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH),
    ON_ALWAYS_FLASH(CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH),
    ON_AUTO_FLASH_REDEYE(CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE),
    ON_EXTERNAL_FLASH(CameraMetadata.CONTROL_AE_MODE_ON_EXTERNAL_FLASH);

    public final int mode;

    AEMode(int mode) {
        this.mode = mode;
    }
}
