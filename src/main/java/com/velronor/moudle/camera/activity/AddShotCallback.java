package com.velronor.moudle.camera.activity;

import android.graphics.Bitmap;

import app.camera2.TimeLapseDelayDialog;
import com.velronor.moudle.camera.bean.TrackInfo;

/**
 * The gimbal stored a new time-lapse track point: the preview picture taken for it (see
 * CameraPresenter.addShot) becomes a row of the time-lapse dialog's track list, and the start
 * button follows the new count. Nothing happens once the dialog is gone.
 */
public final class AddShotCallback {
    public final CameraActivity activity;

    public AddShotCallback(CameraActivity activity) {
        this.activity = activity;
    }

    /** Runs on the main thread with the thumbnail of the preview. */
    public final void onShot(Bitmap thumbnail) {
        TimeLapseDelayDialog dialog = activity.getTimeLapseDialog();
        if (dialog == null) {
            return;
        }
        dialog.trackItems.add(new TrackInfo(thumbnail));
        if (dialog.trackAdapter != null) {
            dialog.trackAdapter.notifyDataSetChanged();
        }
        dialog.updateStartButton();
    }
}
