package logging;

/** The caller of a logging class, read off the stack: its simple class name and its position. */
final class CallSite {

    private CallSite() {
    }

    /** The simple name of the first class on the stack outside this package's loggers. */
    static String tag() {
        StackTraceElement frame = frame();
        if (frame == null) {
            return "App";
        }
        String name = frame.getClassName();
        name = name.substring(name.lastIndexOf('.') + 1);
        int inner = name.indexOf('$');
        return inner > 0 ? name.substring(0, inner) : name;
    }

    /** "method(File.java:line)" of the caller, for log lines that carry no message. */
    static String where() {
        StackTraceElement frame = frame();
        return frame == null ? "?" : frame.getMethodName() + "(" + frame.getFileName() + ":" + frame.getLineNumber() + ")";
    }

    private static StackTraceElement frame() {
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (!frame.getClassName().startsWith("logging.")) {
                return frame;
            }
        }
        return null;
    }
}
