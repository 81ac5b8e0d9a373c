/*
 * Maps PreviewScale ordinals to case numbers 1 to 4, in the order FULL, SCALE_169, SCALE_32,
 * SCALE_11, for switch statements; others stay 0. Each assignment is guarded on its own, so a
 * constant missing at run time leaves only its own slot at 0.
 */
package com.velronor.moudle.camera.view;

import com.calvetec.camera2.camera.PreviewScale;

// Ordinal lookup table for switches over PreviewScale.
public abstract class PreviewScaleSwitchMap {
    public static final int[] $SwitchMap$com$calvetec$camera2$camera$PreviewScale;

    static {
        int[] iArr = new int[PreviewScale.values().length];
        $SwitchMap$com$calvetec$camera2$camera$PreviewScale = iArr;
        try {
            iArr[PreviewScale.FULL.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[PreviewScale.SCALE_169.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[PreviewScale.SCALE_32.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[PreviewScale.SCALE_11.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
    }
}
