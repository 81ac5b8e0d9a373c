/*
 * Queues runnables on the main looper through one shared Handler; they run there later, in posting
 * order.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class UiThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private UiThread() {
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
