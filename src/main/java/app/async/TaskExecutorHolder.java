package app.async;

/**
 * Holder to hold the {@link TaskExecutor} instance.
 */
public abstract class TaskExecutorHolder {
    /**
     * The shared executor, TaskExecutor.instance.
     */
    public static final TaskExecutor instance = TaskExecutor.instance;
}
