package c0;

/**
 * Result callback: onResult receives the result of a task run in the background (null when it failed).
 */
public interface ResultCallback extends e0.TaskCallback {

    void onResult(Object result);
}
