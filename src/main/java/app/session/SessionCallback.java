package app.session;

import android.util.Log;

import java.util.concurrent.Executor;

/**
 * Executor that hands each task to a delegate and logs, instead of letting through, any exception
 * the task throws, so one failing task cannot kill the delegate's worker thread. kind 0 is the
 * only kind made (the transport runtime's background executor).
 */
public final class SessionCallback implements Executor {
    public final Executor delegate;
    public final int kind;

    public SessionCallback(Executor delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(new SafeRunnable(command));
    }

    private static final class SafeRunnable implements Runnable {
        private final Runnable task;

        SafeRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Exception e) {
                Log.e("Executor", "Background execution failure.", e);
            }
        }
    }
}
