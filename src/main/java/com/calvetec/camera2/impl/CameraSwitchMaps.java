/*
 * Builds two int tables once, when the class is initialized, indexed by enum ordinal: three
 * PreviewScale constants and three CameraMode constants get case numbers 1 to 3, and every other
 * constant keeps 0.
 */
package com.calvetec.camera2.impl;

import com.calvetec.camera2.bean.CameraMode;
import com.calvetec.camera2.camera.PreviewScale;

// Ordinal lookup tables used by switches over PreviewScale and CameraMode.
public abstract class CameraSwitchMaps {
    public static final int[] $SwitchMap$com$calvetec$camera2$camera$PreviewScale;
    public static final int[] $SwitchMap$com$calvetec$camera2$bean$CameraMode;

    static {
        // Sized from values().length, so each constant of the enum has a slot, e.g. a
        // five-constant enum gives indexes 0 to 4.
        int[] previewScaleMap = new int[PreviewScale.values().length];
        try {
            // Each assignment has its own try, so a constant missing from the enum at run time
            // throws NoSuchFieldError only for that entry, which stays 0 while the other entries
            // are still filled.
            previewScaleMap[PreviewScale.SCALE_169.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            previewScaleMap[PreviewScale.SCALE_32.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            previewScaleMap[PreviewScale.SCALE_11.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$calvetec$camera2$camera$PreviewScale = previewScaleMap;
        int[] cameraModeMap = new int[CameraMode.values().length];
        try {
            cameraModeMap[CameraMode.SLOW_MOTION.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            cameraModeMap[CameraMode.SLOW_MOTION_NEW.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            cameraModeMap[CameraMode.TIME_LAPSE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$calvetec$camera2$bean$CameraMode = cameraModeMap;
    }
}
