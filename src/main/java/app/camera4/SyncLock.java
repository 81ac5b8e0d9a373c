package app.camera4;

import android.os.Trace;
import android.util.Log;

/**
 * The camera, media and BLE code's log. Messages go to logcat under the caller's class name; the
 * calls without a message write where they were passed (class, method, line), so each stays a
 * trace point. begin/end mark a named section in the system trace. The class object is also the
 * monitor that some callers synchronize on.
 */
public final class SyncLock {

    private static final String TAG = "SyncLock";

    private static final SyncLock INSTANCE = new SyncLock();

    private SyncLock() {
    }

    public static SyncLock getInstance() {
        return INSTANCE;
    }

    /** Whether debug lines are written for the caller's tag. */
    public static boolean isLoggable() {
        return Log.isLoggable(callerTag(), Log.DEBUG);
    }

    /** Opens a named section in the system trace; close it with {@link #end()}. */
    public static void begin(String sectionName) {
        Trace.beginSection(sectionName);
    }

    /** Closes the section opened by the last {@link #begin(String)} on this thread. */
    public static void end() {
        Trace.endSection();
    }

    public static void log(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void logDebug(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, msg);
    }

    public static void warn(String msg) {
        write(Log.WARN, msg);
    }

    public static void e(String msg) {
        write(Log.ERROR, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, msg);
    }

    public static void logError(String msg) {
        write(Log.ERROR, msg);
    }

    /** Writes the object handed over, at verbose level. */
    public static void verify(Object subject) {
        write(Log.VERBOSE, String.valueOf(subject));
    }

    public static void trace() {
        writeCaller(Log.VERBOSE, "trace");
    }

    public static void logTrace() {
        writeCaller(Log.VERBOSE, "trace");
    }

    public static void logVerbose() {
        writeCaller(Log.VERBOSE, "verbose");
    }

    public static void logFrame() {
        writeCaller(Log.VERBOSE, "frame");
    }

    public static void flush() {
        writeCaller(Log.VERBOSE, "flush");
    }

    public static void sync() {
        writeCaller(Log.VERBOSE, "sync");
    }

    public static void check() {
        writeCaller(Log.VERBOSE, "check");
    }

    public static void step() {
        writeCaller(Log.VERBOSE, "step");
    }

    public static void log() {
        writeCaller(Log.DEBUG, "log");
    }

    public static void debug() {
        writeCaller(Log.DEBUG, "debug");
    }

    public static void logState() {
        writeCaller(Log.DEBUG, "state");
    }

    public static void lock() {
        writeCaller(Log.DEBUG, "lock");
    }

    public static void unlock() {
        writeCaller(Log.DEBUG, "unlock");
    }

    public static void acquire() {
        writeCaller(Log.DEBUG, "acquire");
    }

    public static void release() {
        writeCaller(Log.DEBUG, "release");
    }

    public static void releaseLock() {
        writeCaller(Log.DEBUG, "release lock");
    }

    public static void ensureInitialized() {
        writeCaller(Log.DEBUG, "initialized");
    }

    public static void update() {
        writeCaller(Log.DEBUG, "update");
    }

    public static void notifyChange() {
        writeCaller(Log.DEBUG, "change");
    }

    public static void notifyChanged() {
        writeCaller(Log.DEBUG, "changed");
    }

    public static void notifyAfModeChanged() {
        writeCaller(Log.DEBUG, "AF mode changed");
    }

    public static void notifyMediaScanned() {
        writeCaller(Log.DEBUG, "media scanned");
    }

    public static void onBluetoothStateChanged() {
        writeCaller(Log.DEBUG, "bluetooth state changed");
    }

    public static void markUserAction() {
        writeCaller(Log.DEBUG, "user action");
    }

    public static void logInfo() {
        writeCaller(Log.INFO, "info");
    }

    public static void reconnect() {
        writeCaller(Log.INFO, "reconnect");
    }

    public static void warn() {
        writeCaller(Log.WARN, "warning");
    }

    public static void reportDeleteFailure() {
        writeCaller(Log.WARN, "delete failed");
    }

    private static void write(int priority, String msg) {
        Log.println(priority, callerTag(), String.valueOf(msg));
    }

    private static void writeCaller(int priority, String what) {
        StackTraceElement frame = callerFrame();
        String where = frame == null ? "?"
                : frame.getMethodName() + "(" + frame.getFileName() + ":" + frame.getLineNumber() + ")";
        Log.println(priority, callerTag(), what + " at " + where);
    }

    private static String callerTag() {
        StackTraceElement frame = callerFrame();
        if (frame == null) {
            return TAG;
        }
        String name = frame.getClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        return inner > 0 ? name.substring(0, inner) : name;
    }

    /** The first stack frame outside this class. */
    private static StackTraceElement callerFrame() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (!frame.getClassName().equals(SyncLock.class.getName())) {
                return frame;
            }
        }
        return null;
    }
}
