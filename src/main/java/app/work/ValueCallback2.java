package app.work;

/**
 * Single-method callback that receives a TaskSink.
 */
public interface ValueCallback2 {
    void onResult(TaskSink taskSink);
}
