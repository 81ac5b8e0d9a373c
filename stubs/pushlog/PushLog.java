// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package pushlog;

import android.util.Log;

/** Log lines of the push-service code, all under one tag. */
public final class PushLog {

    private static final String TAG = "PushLog";

    /** Log level set at registration: 2 for every app but the system push service. */
    public static int level;
    /** Set for debuggable builds at registration. */
    public static boolean debugEnabled;
    /** Set on the vendor ROM at registration. */
    public static boolean traceEnabled;
    /** The user logger (with a file logger) set at registration; null until then. */
    public static app.logging.LogSink logger;

    private PushLog() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logError(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
