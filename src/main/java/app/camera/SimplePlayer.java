/*
 * Loops muted playback for a MediaPlayer. onPrepared silences the player held in mediaPlayer and
 * starts it, and onCompletion starts it again while surfaceTexture is set. Both callbacks use the
 * field rather than the player passed in, so mediaPlayer must be assigned before they fire.
 */
package app.camera;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;

import debug.DebugLog;

public final class SimplePlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public int width;
    public int height;
    public TextureView textureView;
    public Object lock;


    public MediaPlayer mediaPlayer;
    public SurfaceTexture surfaceTexture;


    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        if (surfaceTexture != null) {
            DebugLog.getInstance();
            mediaPlayer.start();
        }
    }


    @Override
    public void onPrepared(MediaPlayer player) {
          //播放
        player.setVolume(0, 0);
        DebugLog.getInstance();
        mediaPlayer.start();
    }
}
