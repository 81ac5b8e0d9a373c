package logging;

import android.util.Log;

/** The camera screen's logger: messages and trace points under the caller's class name. */
public final class Logger {

    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public static Logger get() {
        return INSTANCE;
    }

    public static void error(String msg) {
        Log.e(CallSite.tag(), String.valueOf(msg));
    }

    /** A trace point at debug level. */
    public static void debug() {
        Log.d(CallSite.tag(), "at " + CallSite.where());
    }

    /** A trace point at debug level. */
    public static void log() {
        Log.d(CallSite.tag(), "at " + CallSite.where());
    }

    /** A trace point at verbose level. */
    public static void mark() {
        Log.v(CallSite.tag(), "mark at " + CallSite.where());
    }
}
