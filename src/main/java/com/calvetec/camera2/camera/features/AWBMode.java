package com.calvetec.camera2.camera.features;

import android.hardware.camera2.CameraMetadata;

/**
 * White balance modes, each holding its Camera2 CONTROL_AWB_MODE value. OFF is the custom colour
 * temperature, set from a 0..1000 slider.
 */
public enum AWBMode {
    AUTO(CameraMetadata.CONTROL_AWB_MODE_AUTO),
    INCANDESCENT(CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT),
    FLUORESCENT(CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT),
    WARM_FLUORESCENT(CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT),
    DAYLIGHT(CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT),
    CLOUDY_DAYLIGHT(CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT),
    TWILIGHT(CameraMetadata.CONTROL_AWB_MODE_TWILIGHT),
    SHADE(CameraMetadata.CONTROL_AWB_MODE_SHADE),
    OFF(CameraMetadata.CONTROL_AWB_MODE_OFF);   // 自定义色温

    private static final int MIN_TEMPERATURE = 2000;
    private static final int MAX_TEMPERATURE = 10000;
    private static final int MAX_PROGRESS = 1000;

    public final int mode;

    AWBMode(int mode) {
        this.mode = mode;
    }

    /**
     * Colour temperature in kelvin for a slider progress of 0..MAX_PROGRESS, linear from
     * MIN_TEMPERATURE to MAX_TEMPERATURE; progress outside the range is clamped.
     */
    public static int getRangeValueWithProgress(int progress) {
        int p = Math.max(0, Math.min(MAX_PROGRESS, progress));
        return MIN_TEMPERATURE + (MAX_TEMPERATURE - MIN_TEMPERATURE) * p / MAX_PROGRESS;
    }
}
