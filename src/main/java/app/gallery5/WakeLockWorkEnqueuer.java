/*
 * Guards queued work with two non-reference-counted partial wake locks, named from the component's
 * class name. startWork takes the run lock and drops the launch lock, and stopWork drops the run
 * lock; the held flag, changed only under this object's monitor, makes repeated calls of either
 * one harmless.
 */
package app.gallery5;

import android.content.ComponentName;
import android.content.Context;

public final class WakeLockWorkEnqueuer extends WorkEnqueuer {
    public final android.os.PowerManager.WakeLock launchLock;
    public final android.os.PowerManager.WakeLock runLock;
    public boolean held;

    public WakeLockWorkEnqueuer(Context context, ComponentName componentName) {
        context.getApplicationContext();
        final android.os.PowerManager powerManager = (android.os.PowerManager)
                context.getSystemService(Context.POWER_SERVICE);

        // Not reference counted, so a single release undoes any number of acquires.
        launchLock =
                powerManager.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, componentName.getClassName() + ":launch");
        launchLock.setReferenceCounted(false);

        runLock =
                powerManager.newWakeLock(android.os.PowerManager.PARTIAL_WAKE_LOCK, componentName.getClassName() + ":run");
        runLock.setReferenceCounted(false);
    }

    @Override
    public final void startWork() {
        synchronized (this) {
            if (!held) {
                held = true;
                // Times out after 60 * 10 * 1000 = 600000 ms, ten minutes, even if stopWork is
                // never called.
                runLock.acquire(60 * 10 * 1000L);

                launchLock.release();
            }
        }
    }

    @Override
    public final void stopWork() {
        synchronized (this) {
            if (held) {

                held = false;
                runLock.release();
            }
        }
    }

    /**
     * Only takes and releases the monitor, so it returns once any startWork or stopWork running on
     * another thread has finished.
     */
    @Override
    public final void awaitIdle() {
        synchronized (this) {
        }
    }
}
