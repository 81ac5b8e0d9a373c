package app.core.camera.presenter;

import com.calvetec.camera2.impl.CameraPresenter;
import com.calvetec.image_native.vision.VisionHelper;
import com.velronor.moudle.camera.activity.CameraActivity;

/**
 * Tracking setup of the camera screen, run on the task runner once the screen has registered its
 * listeners: the presenter's native vision helper is initialised off the UI thread.
 */
public final class TrackingInitTask implements Runnable {

    public final CameraPresenter presenter;

    public final CameraActivity activity;

    public TrackingInitTask(CameraPresenter presenter, CameraActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void run() {
        VisionHelper helper = presenter.visionHelper;
        if (helper != null) {
            helper.init();
        }
    }
}
