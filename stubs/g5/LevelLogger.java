// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.util.Log;

/**
 * One level of the measurement log (error, warning, info, verbose): log writes a message, alone or
 * with one or two values.
 */
public final class LevelLogger {

    private static final String TAG = "FA";

    private final int priority;

    LevelLogger(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        write(message, 0, null, null);
    }

    public void log(Object value, String message) {
        write(message, 1, value, null);
    }

    public void log(Object first, String message, Object second) {
        write(message, 2, first, second);
    }

    private void write(String message, int valueCount, Object first, Object second) {
        if (!Log.isLoggable(TAG, priority)) {
            return;
        }
        StringBuilder text = new StringBuilder(message);
        if (valueCount > 0) {
            text.append(": ").append(first);
        }
        if (valueCount > 1) {
            text.append(", ").append(second);
        }
        Log.println(priority, TAG, text.toString());
    }
}
