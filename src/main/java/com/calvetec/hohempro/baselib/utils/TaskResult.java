package com.calvetec.hohempro.baselib.utils;

/**
 * Outcome of a named background task: whether it succeeded, its data and, on failure, the error.
 */
public final class TaskResult {
    public final boolean success;
    public final String name;
    public final Object data;
    public final Throwable error;

    private TaskResult(boolean success, String name, Object data, Throwable error) {
        this.success = success;
        this.name = name;
        this.data = data;
        this.error = error;
    }

    public static TaskResult create(boolean success, String name, Object data, Throwable error) {
        return new TaskResult(success, name, data, error);
    }
}
