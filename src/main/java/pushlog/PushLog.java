package pushlog;

import android.util.Log;

/** Log lines of the push-service code, all under one tag. */
public final class PushLog {

    private static final String TAG = "PushLog";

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
