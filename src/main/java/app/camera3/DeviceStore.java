package app.camera3;

import com.calvetec.camera2.camera.RecordStatus;
import com.calvetec.camera2.camera.RecordStatusListener;
import com.calvetec.hohempro.baselib.utils.ToastHelper;

/**
 * Recording status of the swing pattern, set once its start countdown has run out: when the
 * recording really starts, the swing countdown starts with it (once); when the recording fails,
 * the user is told and the swing is stopped. The swing countdown is returnTimer (the 14 s one that
 * swings the gimbal and then ends the run); swingTimer is the start countdown that has just run out.
 */
public final class DeviceStore implements RecordStatusListener {
    public final SwingController controller;

    public DeviceStore(SwingController controller) {
        this.controller = controller;
    }

    @Override
    public void onRecordStatus(RecordStatus recordStatus) {
        if (recordStatus == RecordStatus.START) {
            if (!controller.paused && controller.returnTimer != null) {
                controller.paused = true;
                controller.returnTimer.start();
            }
        } else if (recordStatus == RecordStatus.FAILED) {
            ToastHelper.getInstance().showWithOrientation(com.velronor.moudle.camera.R.string.video_recording_failed,
                    controller.context);
            controller.stopSwing();
        }
    }
}
