/*
 * Click handler for a settings screen that starts or stops a repeating DispatchTask on the
 * activity's Timer, depending on the mode given at construction. Mode 0 replaces any existing
 * timer with a new one that runs a new task at once. Any other mode cancels the current timer.
 * Both paths set the activity's timerRunning flag under the activity's lock: false when starting,
 * true when stopping.
 */
package settings.ui;

import android.view.View;

import com.calvetec.app.activity.VelronorSettingsActivity;

import java.util.Timer;

import app.ble.DispatchTask;

public final class TimerClickListener implements View.OnClickListener {
    public final VelronorSettingsActivity activity;
    public final int mode;

    public TimerClickListener(VelronorSettingsActivity velronorSettingsActivity, int mode) {
        this.mode = mode;
        this.activity = velronorSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        VelronorSettingsActivity velronorSettingsActivity;
        switch (this.mode) {
            case 0:
                // Start the periodic task every 40 ms
                velronorSettingsActivity = this.activity;
                Timer timer = velronorSettingsActivity.timer;
                if (timer != null) {
                    timer.cancel();
                }
                // A cancelled Timer, and a TimerTask once scheduled, take no further scheduling:
                // each start runs a new task on a new timer.
                velronorSettingsActivity.timer = new Timer();
                // Locking on the activity keeps the flag, the task and the scheduling in step with
                // the stop path, which holds the same lock.
                synchronized (velronorSettingsActivity) {
                    velronorSettingsActivity.timerRunning = false;
                    velronorSettingsActivity.sensorTask = new DispatchTask(velronorSettingsActivity, 13);
                    velronorSettingsActivity.timer.schedule(velronorSettingsActivity.sensorTask, 0, 40);
                }
                break;
            default:
                // Stop the periodic task
                velronorSettingsActivity = this.activity;
                synchronized (velronorSettingsActivity) {
                    Timer activeTimer = velronorSettingsActivity.timer;
                    // When no timer exists yet, stopping leaves timerRunning unchanged.
                    if (activeTimer != null) {
                        velronorSettingsActivity.timerRunning = true;
                        activeTimer.cancel();
                    }
                }
                break;
        }
    }
}
