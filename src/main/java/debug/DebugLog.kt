package debug

import android.util.Log

/**
 * The app's debug log. Tagged messages go to logcat when the caller's enabled flag is set; the
 * calls without arguments write the caller's class, method and line, so a trace point still
 * shows where it was passed. One object: Java reaches it through the static methods or
 * [getInstance], Kotlin through the object.
 */
object DebugLog {
    private const val TAG = "DebugLog"

    @JvmStatic
    fun getInstance(): DebugLog = this

    /** The same logger as [getInstance]. */
    @JvmStatic
    fun getLogger(): DebugLog = this

    /** The simple class name of the caller, used as a log tag. */
    @JvmStatic
    fun getTag(): String = callerFrame()?.className?.substringAfterLast('.')?.substringBefore('$') ?: TAG

    /** Writes [msg] under [tag] at debug level when [enabled]. */
    @JvmStatic
    fun log(tag: String?, msg: String?, enabled: Boolean) {
        if (enabled) Log.d(tag ?: TAG, msg.toString())
    }

    /** Same as [log]. */
    @JvmStatic
    fun d(tag: String?, msg: String?, enabled: Boolean) = log(tag, msg, enabled)

    /** Same as [log]. */
    @JvmStatic
    fun logWithTag(tag: String?, msg: String?, enabled: Boolean) = log(tag, msg, enabled)

    /** Writes [msg] under [tag] at info level when [enabled]: lines meant to be kept. */
    @JvmStatic
    fun writeLog(tag: String?, msg: String?, enabled: Boolean) {
        if (enabled) Log.i(tag ?: TAG, msg.toString())
    }

    /** Same as [writeLog]. */
    @JvmStatic
    fun write(tag: String?, msg: String?, enabled: Boolean) = writeLog(tag, msg, enabled)

    /** Writes [msg] under the support tag: at debug level when [enabled], else as a warning. */
    @JvmStatic
    fun supportDebugLog(msg: String?, enabled: Boolean) {
        if (enabled) Log.d("SupportDebugLog", msg.toString()) else Log.w("SupportDebugLog", msg.toString())
    }

    @JvmStatic
    fun log() = logCaller(Log.DEBUG, "log")

    @JvmStatic
    fun d() = logCaller(Log.DEBUG, "debug")

    @JvmStatic
    fun trace() = logCaller(Log.VERBOSE, "trace")

    @JvmStatic
    fun mark() = logCaller(Log.VERBOSE, "mark")

    @JvmStatic
    fun init() = logCaller(Log.INFO, "init")

    @JvmStatic
    fun warn() = logCaller(Log.WARN, "warning")

    @JvmStatic
    fun logError() = logCaller(Log.ERROR, "error")

    /** An error worth reporting, such as a shader that did not compile. */
    @JvmStatic
    fun report() = logCaller(Log.ERROR, "report")

    private fun logCaller(priority: Int, what: String) {
        val frame = callerFrame()
        val where = if (frame == null) "?" else "${frame.className}.${frame.methodName}(${frame.fileName}:${frame.lineNumber})"
        Log.println(priority, TAG, "$what at $where")
    }

    /** The first stack frame outside this class. */
    private fun callerFrame(): StackTraceElement? =
        Throwable().stackTrace.firstOrNull { it.className != DebugLog::class.java.name }
}
