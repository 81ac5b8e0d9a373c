/*
 * Maps each FlashMode ordinal to a case number from 1 to 4, in the order ON, OFF, AUTO, LIGHT, for
 * switch statements; unlisted ordinals stay 0. Each entry sits in its own try, so a constant
 * missing at run time leaves only its own slot at 0.
 */
package com.velronor.moudle.camera.view;

import com.calvetec.camera2.camera.FlashMode;

// Ordinal lookup table for switches over FlashMode.
public abstract class FlashModeSwitchMap {
    public static final int[] $SwitchMap$com$calvetec$camera2$camera$FlashMode;

    static {
        int[] iArr = new int[FlashMode.values().length];
        $SwitchMap$com$calvetec$camera2$camera$FlashMode = iArr;
        try {
            iArr[FlashMode.ON.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[FlashMode.OFF.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[FlashMode.AUTO.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[FlashMode.LIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
    }
}
