/*
 * Maps PanoramaType ordinals to case numbers 1 to 4, in the order A180, A240, A360, MAGIC_CLONE,
 * for switch statements; others stay 0. Each assignment is guarded on its own, so a constant
 * absent at run time leaves only its own slot at 0.
 */
package com.velronor.moudle.camera.view;

import com.calvetec.camera2.bean.PanoramaType;

// Ordinal lookup table for switches over PanoramaType.
public abstract class PanoramaTypeSwitchMapA {
    public static final int[] $SwitchMap$com$calvetec$camera2$bean$PanoramaType;

    static {
        int[] iArr = new int[PanoramaType.values().length];
        $SwitchMap$com$calvetec$camera2$bean$PanoramaType = iArr;
        try {
            iArr[PanoramaType.A180.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[PanoramaType.A240.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[PanoramaType.A360.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[PanoramaType.MAGIC_CLONE.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
    }
}
