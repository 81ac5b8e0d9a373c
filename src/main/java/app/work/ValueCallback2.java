package app.work;

/**
 * Single-method callback that receives a TaskCompletion.
 */
public interface ValueCallback2 {
    void onResult(TaskCompletion taskSink);
}
