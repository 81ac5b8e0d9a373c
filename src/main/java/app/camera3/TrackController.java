/*
 * Holds tracking state shared by the camera handler, a countdown and a Timer-driven TrackSendTask
 * that repeatedly sends pendingPayload. resetTrack swaps in idlePayload, the buildCommand103(0, 0)
 * bytes, before stopping the timer. It then releases audio, hides flash UI and posts code 2100.
 * 200 ms later a DelayRefreshTask posts code 400 twice.
 */
package app.camera3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.view.DelayedMessageHandler;
import camera.ui.CameraView;
import com.velronor.moudle.camera.bean.RecordItem;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import debug.DebugLog;

import java.util.Timer;

public final class TrackController {
    public RecordItem recordItem;
    public Timer timer;

    public final CameraHandler handler;
    public final CameraView controller;
    public TrackSendTask trackTask;
    public boolean active = false;
    public final byte[] idlePayload = DeviceIdUtils.buildCommand103(0, 0);
    public boolean ready = false;
    public final CountdownTicker countdown = new CountdownTicker(8, 3000L, 1000L, this);
    /**
     * mainHandler is bound to the main looper, so its messages run on the UI thread.
     */
    public final DelayedMessageHandler mainHandler = new DelayedMessageHandler(this, Looper.getMainLooper(), 14);

    public byte[] pendingPayload = null;
    /** Panorama step the gimbal reported reaching, and the step it was sent to. */
    public int currentStep;
    public int targetStep;
    public static final int STATE_IDLE = 0;

    public TrackController(CameraHandler handler, CameraView controller) {
        this.handler = handler;
        this.controller = controller;
    }

    /**
     * Does nothing when no timer exists, so repeated calls do no harm. trackTask must be set
     * whenever timer is. Dropping the reference means a new Timer must be built to send again.
     */
    public final void stopTimer() {
        DebugLog.log();
        if (timer != null) {
            active = false;
            trackTask.cancel();
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public final void resetTrack() {
        pendingPayload = idlePayload;
        stopTimer();
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        controller.hideFlashUi();
        Handler h = handler;
        Message msg1 = h.obtainMessage();
        msg1.what = 2100;
        h.sendMessage(msg1);
        h.postDelayed(new DelayRefreshTask(this, 1), 200L);
    }

}
