package runner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background runner for short jobs that must not block the main thread (request-queue tasks,
 * tracking setup). Jobs run on a small cached pool of daemon threads.
 */
public final class TaskRunner {

    /** Lazily created shared runner. */
    public static final class Holder {
        public static final TaskRunner instance = new TaskRunner();

        private Holder() {
        }
    }

    private final AtomicInteger threadIndex = new AtomicInteger();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "TaskRunner-" + threadIndex.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private TaskRunner() {
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Runs the task on the shared runner. */
    public static void post(Runnable task) {
        Holder.instance.execute(task);
    }
}
