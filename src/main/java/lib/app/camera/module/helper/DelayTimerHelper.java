package lib.app.camera.module.helper;

import app.camera3.CameraHandler;
import com.velronor.moudle.camera.activity.CameraActivity;

/**
 * Holds the camera screen's short delay countdown: the handler that shows the seconds left, the
 * timer itself and whether it is running.
 */
public final class DelayTimerHelper {

    public final CameraHandler handler;

    public final CameraActivity activity;

    public DelayTimer timer;

    public boolean started;

    public DelayTimerHelper(CameraHandler handler, CameraActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }
}
