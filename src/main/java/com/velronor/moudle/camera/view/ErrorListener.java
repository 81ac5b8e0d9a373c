/*
 * Handles MediaPlayer errors and returns false in every mode, so the platform goes on to report
 * completion as it does for unhandled errors. Mode 0 does nothing else for a PatternSurfaceView.
 * Any other mode logs the what and extra codes and releases the VideoPreviewHolder's player.
 */
package com.velronor.moudle.camera.view;

import android.media.MediaPlayer;
import android.util.Log;

import java.util.ArrayList;

import app.gallery3.VideoPreviewHolder;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final int mode;
    public final Object target;

    public ErrorListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        int i3 = this.mode;
        Object obj = this.target;
        switch (i3) {
            case 0:
                PatternSurfaceView patternSurfaceView = (PatternSurfaceView) obj;
                int i4 = PatternSurfaceView.DEFAULT_STATE;
                patternSurfaceView.getClass();
                return false;
            default:
                Log.d("VideoPreviewHolder", String.format("onError: %d, %d", Integer.valueOf(i), Integer.valueOf(i2)));
                VideoPreviewHolder videoPreviewHolder = (VideoPreviewHolder) obj;
                ArrayList arrayList = VideoPreviewHolder.SUPPORTED_MIME_TYPES;
                videoPreviewHolder.releasePlayer();
                return false;
        }
    }
}
