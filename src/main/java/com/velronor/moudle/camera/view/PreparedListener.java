/*
 * Runs when a MediaPlayer has finished preparing. Mode 0 starts a PatternSurfaceView's player and
 * seeks it to the beginning. Any other mode stores the prepared player on LookVideoActivity, sets
 * the seek bar's maximum to the duration and shows that duration formatted by TimeUtils.
 */
package com.velronor.moudle.camera.view;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.calvetec.hohempro.activity.LookVideoActivity;

import debug.DebugLog;
import com.calvetec.hohempro.baselib.utils.TimeUtils;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public PreparedListener(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int i = this.mode;
        KeyEvent.Callback callback = this.target;
        switch (i) {
            case 0:
                PatternSurfaceView patternSurfaceView = (PatternSurfaceView) callback;
                DebugLog.getInstance();
                // Uses the view's mediaPlayer field rather than the argument, so that field must
                // hold the player being prepared.
                patternSurfaceView.mediaPlayer.start();
                patternSurfaceView.mediaPlayer.seekTo(0);
                return;
            default:
                LookVideoActivity lookVideoActivity = (LookVideoActivity) callback;
                lookVideoActivity.mMediaPlayer = mediaPlayer;
                mediaPlayer.getDuration();
                // The seek bar's range is the duration in milliseconds, so its progress maps one
                // to one onto playback position.
                lookVideoActivity.seekBar.setMax(mediaPlayer.getDuration());
                lookVideoActivity.durationTV.setText(TimeUtils.formatTime(mediaPlayer.getDuration()));
                DebugLog.getInstance();
                mediaPlayer.getDuration();
                return;
        }
    }
}
