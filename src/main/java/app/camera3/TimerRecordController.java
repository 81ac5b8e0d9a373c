/*
 * Holds the state of a timer-driven recording and stops it. stopTimer does nothing while task is
 * null. Otherwise, if a java.util.Timer exists, it clears started, cancels the adapter and the
 * timer, purges and drops the timer and resets elapsed. In either case it then stops the preview,
 * resets zoom through task and posts a follow-up runnable after 100 ms.
 */
package app.camera3;

import android.content.Context;

import app.ble.DispatchTask;
import debug.DebugLog;
import camera.ui.CameraView;
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2;
import com.velronor.moudle.camera.bean.RecordItem;

import java.util.Timer;

public final class TimerRecordController {

    public androidx.core.view.DelayedMessageHandler uiHandler;

    public Context context;

    public CameraHandler handler;

    public CameraView gimbalCommander;

    public RecordItem recordItem;

    public String tag;

    public boolean paused;

    public int total;

    public Timer timer;

    public int elapsed;

    public CameraActivityCallbacks2 task;

    public DispatchTask timerAdapter;

    public float progress;

    public boolean started;

    public CountdownTicker callback;

    public final void stopTimer() {
        if (this.task != null) {
            DebugLog.getInstance();
            // timer is set to null here, so a second stopTimer skips this block but still stops
            // the preview and posts the runnable again.
            if (this.timer != null) {
                this.started = false;
                this.timerAdapter.cancel();
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
                this.elapsed = 0;
            }
            this.gimbalCommander.stopPreview();
            ((CameraActivityCallbacks2) this.task).resetZoomOnTrackLost();
            this.handler.postDelayed(new androidx.activity.SharedRunnable(this, 26), 100L);
        }
    }
}
