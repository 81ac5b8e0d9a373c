package scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The process-wide scheduler of delayed background work: one worker thread, delays in
 * milliseconds.
 */
public final class TaskScheduler {
    public static final TaskScheduler instance = new TaskScheduler();

    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    private TaskScheduler() {
    }
}
