/*
 * Routes seek bar events to one of five screens, chosen by kind: 0 drives a zoom dialog, 1 a
 * remote pitch control, 2 and 3 video players, and any other value a boot-video layout. The target
 * is cast to the type its kind expects, so a mismatched pair throws ClassCastException at the
 * first event that handles that kind. Each kind acts only in the callbacks whose switch names it;
 * in the rest it returns without effect.
 */
package app.camera2;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.SeekBar;

import app.camera.VideoTextureController;
import app.motion.RemoteTimerTask;
import app.ble2.BleServerHolder;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.calvetec.hohempro.activity.LookVideoActivity;
import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.calvetec.hohempro.view.PubBootVideoRelayout;

import java.util.Timer;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final KeyEvent.Callback target;
    public final int kind;

    public ProgressSeekListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int kind = this.kind;
        KeyEvent.Callback t = this.target;
        switch (kind) {
            // Runs on every change, including progress set from code, and always passes true to
            // updateZoom.
            case 0: {
                ((HitchcockZoomDialog) t).updateZoom(progress, true);
                return;
            }
            case 3:
                // Only user drags seek the cut-video player and redraw its timeline; progress set
                // from code is ignored.
                if (fromUser) {
                    ActivityCutVideo cutVideoActivity = (ActivityCutVideo) t;
                    cutVideoActivity.player.seekTo(progress);
                    cutVideoActivity.updateTimeline();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        int kind = this.kind;
        KeyEvent.Callback t = this.target;
        switch (kind) {
            case 1: {
                RemoteActivity activity = (RemoteActivity) t;
                activity.timer = new Timer();
                activity.timerTask = new RemoteTimerTask(activity, 0);
                // Starts a repeating RemoteTimerTask at once and then every 100 ms while the
                // finger stays on the bar; onStopTrackingTouch cancels it.
                activity.timer.schedule(activity.timerTask, 0L, 100L);
                return;
            }
            case 2: {
                int progress = seekBar.getProgress();
                LookVideoActivity lookVideoActivity = (LookVideoActivity) t;
                MediaPlayer mediaPlayer = lookVideoActivity.mMediaPlayer;
                // Seeks only when a player exists and is playing; a paused or missing player keeps
                // its position.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    lookVideoActivity.mMediaPlayer.seekTo(progress);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int kind = this.kind;
        KeyEvent.Callback t = this.target;
        switch (kind) {
            case 0:
                return;
            case 1: {
                RemoteActivity activity = (RemoteActivity) t;
                Timer timer = activity.timer;
                // Cancels and drops the timer started on touch so the task stops repeating.
                if (timer != null) {
                    timer.cancel();
                    activity.timer = null;
                }
                DeviceIdUtils.getSharedInstance();
                byte[] command = DeviceIdUtils.buildCommand103(0, 0);
                // The same command from buildCommand103(0, 0) goes out five times in a row, then
                // the bar is set to 50; that setProgress reaches onProgressChanged, where kind 1
                // does nothing.
                for (int i = 0; i < 5; i++) {
                    BleServerHolder.server.sendNormal(command);
                }
                activity.mSbPitchDirectionControl.setProgress(50);
                return;
            }
            case 2: {
                int progress = seekBar.getProgress();
                LookVideoActivity lookVideoActivity = (LookVideoActivity) t;
                MediaPlayer mediaPlayer = lookVideoActivity.mMediaPlayer;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(progress);
                }
                return;
            }
            case 3:
                return;
            default: {
                int progress2 = seekBar.getProgress();
                PubBootVideoRelayout videoRelayout = (PubBootVideoRelayout) t;
                VideoTextureController player = videoRelayout.player;
                if (player != null) {
                    MediaPlayer mediaPlayer = player.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(progress2);
                    }
                }
                // After seeking, asks the layout's handler to refresh, removes any pending hide so
                // only one is queued, schedules a new hide 5000 ms later, and shows the controls.
                videoRelayout.handler.sendEmptyMessage(videoRelayout.msgRefresh);
                videoRelayout.handler.removeMessages(videoRelayout.msgHideControls);
                videoRelayout.handler.sendEmptyMessageDelayed(videoRelayout.msgHideControls, 5000L);
                videoRelayout.handler.sendEmptyMessage(videoRelayout.msgShowControls);
                return;
            }
        }
    }
}
