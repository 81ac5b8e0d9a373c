/*
 * Writes debug, info, warning and error lines, each tagged with the simple class name of the first
 * stack frame outside the logging package, which CallSite.tag reads off a new stack trace on every
 * call.
 */
package logging;

import android.util.Log;

/** Log lines of the push and analytics helpers, tagged with the caller's class name. */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(String msg) {
        // A null message is written as the text "null".
        Log.d(CallSite.tag(), String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        Log.d(CallSite.tag(), String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(CallSite.tag(), String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(CallSite.tag(), String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(CallSite.tag(), String.valueOf(msg));
    }

    public static void logThrowable(Throwable error) {
        // Log.e also writes the throwable's stack trace after the message.
        Log.e(CallSite.tag(), String.valueOf(error), error);
    }
}
