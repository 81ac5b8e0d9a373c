package logging;

import android.util.Log;

/** Builds log lines from a prefix and a value and writes them under the caller's class name. */
public final class LogHelper {

    private static final LogHelper INSTANCE = new LogHelper();

    private LogHelper() {
    }

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public static StringBuilder builder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    public static String format(String prefix, Object value) {
        return prefix + value;
    }

    public static void d(String prefix, Object value) {
        Log.d(CallSite.tag(), prefix + value);
    }

    public static void e(String prefix, Object value) {
        Log.e(CallSite.tag(), prefix + value);
    }

    /** Appends value to the line in sb and writes it. */
    public static void appendAndLog(StringBuilder sb, Object value) {
        Log.d(CallSite.tag(), sb.append(value).toString());
    }

    public static void logWithBoolean(StringBuilder sb, boolean value) {
        Log.d(CallSite.tag(), sb.append(value).toString());
    }

    public static void logWithInt(String prefix, int value) {
        Log.d(CallSite.tag(), prefix + value);
    }

    /** Writes prefix + index + suffix under tag. */
    public static void logIndexed(String prefix, int index, String suffix, String tag) {
        Log.d(tag, prefix + index + suffix);
    }

    /** A trace point: writes where it was passed, at verbose level. */
    public static void trace() {
        Log.v(CallSite.tag(), "at " + CallSite.where());
    }
}
