// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.os.HandlerThread;

/**
 * The measurement worker thread; checkOnWorkerThread() guards work that must run on it.
 */
public final class MeasurementWorker {

    private final HandlerThread thread = new HandlerThread("Measurement Worker");

    MeasurementWorker() {
        thread.start();
    }

    public void checkOnWorkerThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
