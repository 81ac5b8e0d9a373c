package logging;

import android.util.Log;

/** Log lines built from a prefix, a code and a suffix, such as Bluetooth scan failures. */
public final class LogUtils {

    private LogUtils() {
    }

    /** Writes prefix + code + suffix under tag as an error. */
    public static void log(String prefix, int code, String suffix, String tag) {
        Log.e(tag, prefix + code + suffix);
    }

    /** Same as {@link #log(String, int, String, String)}. */
    public static void joinAndLog(String prefix, int code, String suffix, String tag) {
        log(prefix, code, suffix, tag);
    }

    /** A trace point: writes where it was passed. */
    public static void log() {
        Log.d(CallSite.tag(), "at " + CallSite.where());
    }
}
