package app.async;

/**
 * Holder to hold the {@link TaskExecutor} instance.
 */
public abstract class TaskExecutorHolder {
    /**
     * Created once when this class initializes; the JVM serializes class initialization.
     */
    public static final TaskExecutor instance = new TaskExecutor();
}
