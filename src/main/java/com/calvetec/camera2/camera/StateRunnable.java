package com.calvetec.camera2.camera;

import com.velronor.moudle.camera.activity.CameraActivity;

/**
 * Posted by FilterCameraLoader2.notifyStateChanged on the camera screen's handler once a tap
 * focus has a result: 1, the lens focuses (at the tap or the centre), so the zoom/focus panel
 * switches to focus; 3, focus and exposure are locked, so the focus view stays shown as well.
 */
public final class StateRunnable implements Runnable {
    public final CameraActivity activity;
    public final int state;

    public StateRunnable(CameraActivity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void run() {
        activity.onFocusChanged();
        if (state == 3) {
            activity.showFocusView();
        }
    }
}
