/*
 * Runs one player follow-up, chosen by action, after VideoPlayerManager posts it to its
 * mainHandler. Each branch first checks that a current player exists and does nothing otherwise.
 * Action 1 follows playback completion and calls onPlaybackCompleted; 0 and 2 follow prepare and
 * seek. Any other value, posted as 3 after a video size change, pushes the manager's video size
 * into the shared texture view.
 */
package photo.loader;

import android.graphics.Point;

import com.velronor.moudle.video.player.JCResizeTextureView;
import com.velronor.moudle.video.player.JCVideoPlayer;

import debug.DebugLog;
import app.di.NtpTimeBase;

public final class PlayerActionTask implements Runnable {
    public final int action;

    public PlayerActionTask(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        int action = this.action;
        switch (action) {
            case 0:
                if (NtpTimeBase.getCurrentPlayer() != null) {
                    // the current player is only looked up here
                    NtpTimeBase.getCurrentPlayer();
                    break;
                }
                break;
            case 1:
                if (NtpTimeBase.getCurrentPlayer() != null) {
                    NtpTimeBase.getCurrentPlayer().onPlaybackCompleted();
                    break;
                }
                break;
            case 2:
                if (NtpTimeBase.getCurrentPlayer() != null) {
                    // the current player is only looked up here
                    NtpTimeBase.getCurrentPlayer();
                    break;
                }
                break;
            default:
                if (NtpTimeBase.getCurrentPlayer() != null) {
                    JCVideoPlayer player = NtpTimeBase.getCurrentPlayer();
                    DebugLog.log();
                    player.hashCode();
                    JCResizeTextureView textureView = VideoPlayerManager.textureView;
                    if (textureView != null) {
                        VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
                        // A size is passed only when both dimensions are known: width 1280 and
                        // height 720 give Point(1280, 720), while a width or height of 0 passes
                        // null.
                        Point videoSize = videoPlayerManager.videoWidth != 0 && videoPlayerManager.videoHeight != 0 ? new Point(videoPlayerManager.videoWidth, videoPlayerManager.videoHeight) : null;
                        textureView.setVideoSize(videoSize);
                        break;
                    }
                }
                break;
        }
    }
}
