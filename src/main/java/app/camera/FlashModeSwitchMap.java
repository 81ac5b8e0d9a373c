/*
 * Maps FlashMode ordinals to case numbers (ON 1, AUTO 2, LIGHT 3) so a switch can branch on them,
 * and leaves other modes at 0. Each write catches NoSuchFieldError, so a missing constant keeps
 * its slot at 0.
 */
package app.camera;

import com.calvetec.camera2.camera.FlashMode;

public abstract class FlashModeSwitchMap {
    public static final int[] $SwitchMap$com$calvetec$camera2$camera$FlashMode = new int[FlashMode.values().length];

    static {
        try {
            $SwitchMap$com$calvetec$camera2$camera$FlashMode[FlashMode.ON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvetec$camera2$camera$FlashMode[FlashMode.AUTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$calvetec$camera2$camera$FlashMode[FlashMode.LIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
