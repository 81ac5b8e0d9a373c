package logging;

import android.util.Log;

/** Tagged log lines of the Bluetooth and OTA code; each level has a short and a long name. */
public final class AppLog {

    private AppLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** A trace point: writes where it was passed, at verbose level. */
    public static void logFrame() {
        Log.v(CallSite.tag(), "frame at " + CallSite.where());
    }

    /** A trace point: writes where it was passed, at debug level. */
    public static void logState() {
        Log.d(CallSite.tag(), "state at " + CallSite.where());
    }

    /** Whether the OTA client wants its logs; OtaBleClient turns it off when it sets itself up. */
    public static boolean enabled = true;
}
