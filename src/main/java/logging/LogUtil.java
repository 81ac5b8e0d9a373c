package logging;

import android.util.Log;

import java.util.Locale;

/**
 * Log lines of the camera code, tagged with the caller's class name. The *Format methods take a
 * format string and its arguments, formatted in the English locale.
 */
public final class LogUtil {

    private static final int MAX_TAG_LENGTH = 23;

    private LogUtil() {
    }

    /** The caller's simple class name, used as the tag of all lines written here. */
    public static String getTag() {
        return CallSite.tag();
    }

    /** name cut to the 23 characters that Log.isLoggable accepts as a tag. */
    public static String tagFor(String name) {
        return name.length() <= MAX_TAG_LENGTH ? name : name.substring(0, MAX_TAG_LENGTH);
    }

    /** msg prefixed with the name of the thread that writes it. */
    public static String format(String msg) {
        return "[" + Thread.currentThread().getName() + "] " + msg;
    }

    public static void print(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(CallSite.tag(), String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(CallSite.tag(), String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(CallSite.tag(), String.valueOf(msg));
    }

    /** A trace point: writes where it was passed. */
    public static void log() {
        Log.d(CallSite.tag(), "at " + CallSite.where());
    }

    public static void i(String msg) {
        Log.i(CallSite.tag(), String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(CallSite.tag(), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(CallSite.tag(), String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(CallSite.tag(), String.valueOf(msg));
    }

    public static void dFormat(String format, Object... args) {
        Log.d(CallSite.tag(), String.format(Locale.ENGLISH, format, args));
    }

    public static void logFormat(String format, Object... args) {
        Log.d(CallSite.tag(), String.format(Locale.ENGLISH, format, args));
    }

    public static void iFormat(String format, Object... args) {
        Log.i(CallSite.tag(), String.format(Locale.ENGLISH, format, args));
    }

    public static void infoFormat(String format, Object... args) {
        Log.i(CallSite.tag(), String.format(Locale.ENGLISH, format, args));
    }

    /**
     * Writes format, filled with value, under tag at debug level, formatted only when debug lines
     * are on for that tag.
     */
    public static void logValue(Object value, String tag, String format) {
        String loggingTag = tagFor(tag);
        if (Log.isLoggable(loggingTag, Log.DEBUG)) {
            Log.d(loggingTag, String.format(Locale.ENGLISH, format, value));
        }
    }
}
