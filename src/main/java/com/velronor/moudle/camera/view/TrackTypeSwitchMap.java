/*
 * Maps the TrackType ordinals CAPTURE_ONLY and TRACK_ONLY to cases 1 and 2 for switch statements,
 * and other ordinals stay 0. The array is published to the static field only after both slots are
 * filled.
 */
package com.velronor.moudle.camera.view;

import com.calvetec.camera2.bean.TrackType;

// Ordinal lookup table for switches over TrackType.
public abstract class TrackTypeSwitchMap {
    public static final int[] $SwitchMap$com$calvetec$camera2$bean$TrackType;

    static {
        int[] iArr = new int[TrackType.values().length];
        try {
            iArr[TrackType.CAPTURE_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[TrackType.TRACK_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$calvetec$camera2$bean$TrackType = iArr;
    }
}
