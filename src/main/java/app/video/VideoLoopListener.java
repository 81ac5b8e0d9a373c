/*
 * Restarts a finished MediaPlayer from the beginning so playback loops. Variant 0 seeks and starts
 * directly, while any other variant skips a null player and pauses first.
 */
package app.video;

import android.media.MediaPlayer;

public final class VideoLoopListener implements MediaPlayer.OnCompletionListener {

    public final int variant;

    public VideoLoopListener(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        switch (variant) {
            case 0:
                mp.seekTo(0);
                mp.start();
                break;
            default:
                if (mp != null) {
                    mp.pause();
                    mp.seekTo(0);
                    mp.start();
                }
        }
    }
}
