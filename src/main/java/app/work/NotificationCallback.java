package app.work;

/**
 * Completion side of a TaskCompletion: the code doing the work reports its result here and
 * whoever holds task is told.
 */
public final class NotificationCallback {
    public final TaskCompletion task = new TaskCompletion();

    /**
     * Completes the task with result; a task can complete only once, so a second call throws.
     */
    public void setResult(Object result) {
        if (!task.complete(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    /**
     * Completes the task with result unless it has already completed. Returns whether this call
     * completed it.
     */
    public boolean onComplete(Object result) {
        return task.complete(result);
    }
}
