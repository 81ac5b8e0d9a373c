package photo.loader;

import android.media.AudioManager;

import com.velronor.moudle.video.player.JCVideoPlayer;

import debug.DebugLog;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Only the two loss cases act. Gains and ducking are ignored, so playback is never resumed
        // here.
        switch (focusChange) {
            // 暂时失去 AudioFocus，并会很快再次获得。必须停止 Audio 的播放，但是因为可能会很快再次获得 AudioFocus，这里可以不释放 Media 资源；
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 只做了暂停，没有抢占焦点
                try {
                    // isPlaying and pause throw IllegalStateException when the player is in an
                    // invalid state, hence the null check and the catch.
                    if (VideoPlayerManager.getInstance().mediaPlayer != null && VideoPlayerManager.getInstance().mediaPlayer.isPlaying()) {
                        VideoPlayerManager.getInstance().mediaPlayer.pause();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                DebugLog.log();
                break;
            // 失去了 Audio Focus，并将会持续很长的时间。你必须停止 Audio 的播放。
            // 因为 AudioFocus 是个 Audio App 之间共享的资源，可能长时间会得不到释放，因此当你的 App 失去 AudioFocus 时，你应该停止播放 Audio
            case AudioManager.AUDIOFOCUS_LOSS:
                JCVideoPlayer.releaseAll();
                DebugLog.log();
                break;
        }
    }
}
