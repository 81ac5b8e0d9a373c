// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package analytics;

import android.util.Log;

/**
 * Log of the measurement service, with one channel per level: error, warn and info. Each channel
 * writes a message, optionally with a value after it.
 */
public final class Logger2 {

    private static final String TAG = "Measurement";

    public final Level error = new Level(Log.ERROR);
    public final Level warn = new Level(Log.WARN);
    public final Level info = new Level(Log.INFO);

    /** One log level. */
    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, TAG, message);
        }

        /** The message, then the throwable's stack trace. */
        public void log(Throwable error, String message) {
            Log.println(priority, TAG, message + "\n" + Log.getStackTraceString(error));
        }

        /** "message: value"; a throwable value adds its stack trace. */
        public void logValue(Object value, String message) {
            if (value instanceof Throwable) {
                log((Throwable) value, message);
            } else {
                Log.println(priority, TAG, message + ": " + value);
            }
        }
    }
}
