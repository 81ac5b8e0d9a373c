package measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The measurement worker: one background thread on which results are delivered in order, and a
 * guard for work that must not block the main thread.
 */
public final class TaskExecutor {

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Measurement Worker");
        thread.setDaemon(true);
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
}
