/*
 * Responds to a finished MediaPlayer by restarting playback and turning looping on. Mode 0
 * restarts the player itself. Any other mode treats the target as LookVideoActivity, restarts its
 * video view and hides the play image.
 */
package com.velronor.moudle.camera.view;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.calvetec.hohempro.activity.LookVideoActivity;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public CompletionListener(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.mode) {
            case 0:
                // Looping is switched on after the restart, so later playbacks repeat without
                // reaching this listener again.
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                return;
            default:
                LookVideoActivity lookVideoActivity = (LookVideoActivity) this.target;
                lookVideoActivity.videoView.start();
                lookVideoActivity.playImage.setVisibility(8);
                mediaPlayer.setLooping(true);
                return;
        }
    }
}
