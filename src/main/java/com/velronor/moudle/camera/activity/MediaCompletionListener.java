/*
 * Starts the camera activity's video record operation whenever the attached media player reports
 * that playback has completed.
 */
package com.velronor.moudle.camera.activity;

import android.media.MediaPlayer;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    public final CameraActivity activity;

    public MediaCompletionListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.startVideoRecordOperation();
    }
}
