package app.camera2;

import android.media.AudioManager;

import app.camera3.InceptionRecorder;
import app.ble.DispatchTask;
import debug.DebugLog;
import app.media.PlatformUtil;
import app.media.PlayerLog;
import com.google.android.exoplayer2.i0_2;
import com.google.android.exoplayer2.j0_2;
import com.google.android.exoplayer2.z2_2;
import com.google.android.material.internal.w_2;
import com.velronor.moudle.camera.bean.SmartInceptionStageInfo;

import java.util.Timer;

public final class SmartInceptionController {
    public int streamType;
    public Object timer;
    public Object timerTask;
    public Object stageSource;
    public boolean muted;
    public int volumeLevel;
    public Object zoomTarget;
    public Object volumeSource;

    /**
     * If reading the current volume throws, this falls back to the stream's maximum volume, so
     * callers always get a number.
     */
    public static int getStreamVolumeSafe(AudioManager audioManager, int i) {
        try {
            return audioManager.getStreamVolume(i);
        } catch (RuntimeException e) {
            PlayerLog.e("StreamVolumeManager", "Could not retrieve stream volume for stream type " + i, e);
            return audioManager.getStreamMaxVolume(i);
        }
    }

    /**
     * Zoom grows linearly with the stage progress: start 1.0, speed 0.5 and progress 4 give 3.0.
     * Progress advances only when a zoom target is set, so without one the stage stays where it
     * is.
     */
    public static void applyZoom(SmartInceptionController smartInceptionController, SmartInceptionStageInfo smartInceptionStageInfo) {
        int progress = smartInceptionStageInfo.getProgress();
        float speedZoom = smartInceptionStageInfo.getSpeedZoom();
        float currentZoom = speedZoom * progress + smartInceptionStageInfo.getStartValue();
        w_2 zoomCallback = (w_2) smartInceptionController.zoomTarget;
        if (zoomCallback != null) {
            InceptionRecorder recoder = (InceptionRecorder) zoomCallback.I;
            recoder.recordController.setZoom(currentZoom);
            DebugLog.getInstance().log("TAG_SMART_INCEPTION", speedZoom + " :  currentZoom  : " + currentZoom, true);
            smartInceptionStageInfo.setProgress(progress + 1);
        }
    }

    public final void updateVolume() {
        AudioManager audioManager = (AudioManager) this.timer;
        int streamType = this.streamType;
        int currentVolume = getStreamVolumeSafe(audioManager, streamType);
        
        boolean isMuted;
        AudioManager am = (AudioManager) this.timer;
        int type = this.streamType;
        
        // Before API 23 there is no mute query, so a volume of zero counts as muted.
        if (PlatformUtil.sdkInt >= 23) {
            isMuted = am.isStreamMute(type);
        } else {
            isMuted = getStreamVolumeSafe(am, type) == 0;
        }

        // Listeners hear only about real changes in volume or mute state. The cached values are
        // updated before the notification goes out.
        if (this.volumeLevel != currentVolume || this.muted != isMuted) {
            this.volumeLevel = currentVolume;
            this.muted = isMuted;
            ((j0_2) (z2_2) this.zoomTarget).l.i.q(30, new i0_2(currentVolume, isMuted));
        }
    }

    public final void stopTimerTask() {
        DebugLog.getInstance().log("TAG_SMART_INCEPTION", "stopTimerTask : ", true);
        // Clearing the timer after cancelling makes a second stop call skip this block.
        if (((Timer) this.timer) != null) {
            this.muted = false;
            ((DispatchTask) this.timerTask).cancel();
            ((Timer) this.timer).cancel();
            ((Timer) this.timer).purge();
            this.timer = null;
            this.streamType = 0;
        }
    }
}
