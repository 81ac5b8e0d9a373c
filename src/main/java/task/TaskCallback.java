package task;

/**
 * Told when a task has finished.
 */
public interface TaskCallback {
    void onTaskFinished();
}
