/*
 * Runs a DispatchTask on a java.util.Timer, first after 60 ms and then every 40 ms; start and stop
 * switch it on and off through the running flag. start does nothing while running is set. stop
 * cancels the timer and clears buffer, so the next start builds a fresh Timer.
 */
package app.camera;

import app.ble.DispatchTask;
import debug.DebugLog;

import java.util.Timer;

public final class ProgressTimer {
    public Timer timer;
    public boolean running = false;
    public static volatile ProgressTimer instance;
    public DispatchTask task;
    public byte[] buffer = null;
    public static ProgressTimer getInstance() {
        if (instance == null) {
            synchronized (ProgressTimer.class) {
                if (instance == null) {
                    instance = new ProgressTimer();
                }
            }
        }
        return instance;
    }
    public final void start() {
        DebugLog.getInstance();
        if (!running) {
            if (timer == null) {
                timer = new Timer();
            }
            // Cancels any task left from an earlier run before replacing it, because a TimerTask
            // cannot be scheduled twice.
            if (timer != null && task != null) {
                task.cancel();
            }
            task = new DispatchTask(this);
            timer.schedule(task, 60, 40);
            running = true;
        }
    }
    public final void stop() {
        DebugLog.getInstance();
        if (timer != null) {
            running = false;
            task.cancel();
            timer.cancel();
            timer.purge();
            // A cancelled Timer accepts no new tasks, so the field is cleared and start will
            // create a new one.
            timer = null;
            buffer = null;
        }
    }
}
