package clock;

import android.os.SystemClock;

/**
 * The app's clock: wall-clock time for stored events and request metrics, and the elapsed-time
 * origin of the device pipeline, set by start.
 */
public final class TimeSource {

    private static volatile TimeSource instance;

    /** SystemClock.elapsedRealtime() when start ran; 0 before. */
    public volatile long startElapsed;

    public static TimeSource getInstance() {
        if (instance == null) {
            synchronized (TimeSource.class) {
                if (instance == null) {
                    instance = new TimeSource();
                }
            }
        }
        return instance;
    }

    /** Milliseconds since the epoch. */
    public long now() {
        return System.currentTimeMillis();
    }

    /** Marks now as the pipeline's time origin. */
    public void start() {
        startElapsed = SystemClock.elapsedRealtime();
    }
}
