package app.camera3;

import com.calvetec.camera2.camera.RecordStatus;
import com.calvetec.camera2.camera.RecordStatusListener;
import com.calvetec.hohempro.baselib.utils.ToastHelper;

/**
 * Recording status of the swing pattern, set once its start countdown has run out: when the
 * recording really starts, the swing countdown starts with it (once); when the recording fails,
 * the user is told and the swing is stopped.
 */
public final class DeviceStore implements RecordStatusListener {
    public final SwingController controller;

    public DeviceStore(SwingController controller) {
        this.controller = controller;
    }

    @Override
    public void onRecordStatus(RecordStatus recordStatus) {
        if (recordStatus == RecordStatus.START) {
            if (!controller.paused && controller.swingTimer != null) {
                controller.paused = true;
                controller.swingTimer.start();
            }
        } else if (recordStatus == RecordStatus.FAILED) {
            ToastHelper.getInstance().showWithOrientation(com.velronor.moudle.camera.R.string.video_recording_failed,
                    controller.context);
            controller.stopSwing();
        }
    }
}
