package result;

import com.calvetec.hohempro.baselib.utils.TaskResult;

/**
 * A named task that reports its outcome to a callback. complete() reports success with the
 * task's data; a runner reports a failure itself.
 */
public abstract class BaseTask {

    /** Receives the outcome of the task. */
    public interface Callback {
        void onResult(TaskResult result);
    }

    public final String name;
    public final Callback callback;
    /** What the task produced; reported by complete(). */
    public Object data;

    protected BaseTask(String name, Callback callback) {
        this.name = name;
        this.callback = callback;
    }

    public void complete() {
        callback.onResult(TaskResult.create(true, name, data, null));
    }
}
