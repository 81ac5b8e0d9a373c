/*
 * Holds state for a staged zoom run and reads stream volume: applyZoom steps the zoom of a
 * recorder reached through zoomTarget, and stopTimerTask ends the timer that drives the run.
 * Timer, task and target are kept as Object and cast where used, so they must hold a Timer, a
 * DispatchTask and a ScreenCallbacks.
 */
package app.camera2;

import android.media.AudioManager;

import app.camera3.InceptionRecorder;
import app.ble.DispatchTask;
import debug.DebugLog;
import com.google.android.exoplayer2.util.Log;
import com.google.android.material.internal.ScreenCallbacks;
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
     * Returns the current volume for stream type i; if AudioManager throws a RuntimeException it
     * logs it and returns that stream's maximum volume instead.
     */
    public static int getStreamVolumeSafe(AudioManager audioManager, int i) {
        try {
            return audioManager.getStreamVolume(i);
        } catch (RuntimeException e) {
            Log.e("StreamVolumeManager", "Could not retrieve stream volume for stream type " + i, e);
            return audioManager.getStreamMaxVolume(i);
        }
    }

    public static void applyZoom(SmartInceptionController smartInceptionController, SmartInceptionStageInfo smartInceptionStageInfo) {
        int progress = smartInceptionStageInfo.getProgress();
        float speedZoom = smartInceptionStageInfo.getSpeedZoom();
        // Zoom grows linearly with the stage's progress: speedZoom 0.1, progress 5 and start value
        // 1.0 give 1.5.
        float currentZoom = speedZoom * progress + smartInceptionStageInfo.getStartValue();
        ScreenCallbacks zoomCallback = (ScreenCallbacks) smartInceptionController.zoomTarget;
        if (zoomCallback != null) {
            InceptionRecorder recoder = (InceptionRecorder) zoomCallback.target;
            recoder.recordController.setZoom(currentZoom);
            DebugLog.getInstance().log("TAG_SMART_INCEPTION", speedZoom + " :  currentZoom  : " + currentZoom, true);
            // Progress advances only when a zoom target is set, so without one the stage stays on
            // the same step.
            smartInceptionStageInfo.setProgress(progress + 1);
        }
    }

    /**
     * ExoPlayer's own stream volume manager: it reads the stream volume and mute state and tells
     * the player's listeners of a change (event 30). The app never calls it on this class.
     */
    public final void updateVolume() {
        throw new UnsupportedOperationException("ExoPlayer's StreamVolumeManager runs this itself");
    }

    public final void stopTimerTask() {
        DebugLog.getInstance().log("TAG_SMART_INCEPTION", "stopTimerTask : ", true);
        // Acts only while a timer exists; the timer is nulled at the end, so a second call only
        // logs.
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
