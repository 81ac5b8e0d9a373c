package app.work;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Outcome of one asynchronous call, completed once through its NotificationCallback. Listeners
 * run on their own executor: at completion, or at once when added to a finished task.
 */
public final class TaskCompletion {

    /** Told on its executor when the task has completed. */
    public interface Listener {
        void onComplete(TaskCompletion task);
    }

    private final Object lock = new Object();
    private final List<Executor> executors = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;

    /** The value the task completed with; null while it is still running. */
    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public void addListener(Executor executor, Listener listener) {
        synchronized (lock) {
            if (!complete) {
                executors.add(executor);
                listeners.add(listener);
                return;
            }
        }
        executor.execute(new Dispatch(this, listener));
    }

    /**
     * Stores the result and runs the waiting listeners. Returns false, changing nothing, when the
     * task has already completed.
     */
    boolean complete(Object value) {
        List<Executor> pendingExecutors;
        List<Listener> pendingListeners;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            pendingExecutors = new ArrayList<>(executors);
            pendingListeners = new ArrayList<>(listeners);
            executors.clear();
            listeners.clear();
        }
        for (int i = 0; i < pendingListeners.size(); i++) {
            pendingExecutors.get(i).execute(new Dispatch(this, pendingListeners.get(i)));
        }
        return true;
    }

    private static final class Dispatch implements Runnable {
        private final TaskCompletion task;
        private final Listener listener;

        Dispatch(TaskCompletion task, Listener listener) {
            this.task = task;
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.onComplete(task);
        }
    }
}
