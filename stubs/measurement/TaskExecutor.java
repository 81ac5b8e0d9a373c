// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The measurement worker: one background thread on which results are delivered in order, and a
 * guard for work that must not block the main thread.
 */
public final class TaskExecutor {

    private volatile Thread workerThread;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Measurement Worker");
        thread.setDaemon(true);
        workerThread = thread;
        return thread;
    });

    public void post(Runnable task) {
        worker.execute(task);
    }

    /** Throws when called on the main thread. */
    public void checkNotMainThread() {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("Call not expected from the main thread");
        }
    }

    /** Throws unless called on the measurement worker thread. */
    public void checkOnWorkerThread() {
        if (Thread.currentThread() != workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
