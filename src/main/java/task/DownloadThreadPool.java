package task;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The threads that run the downloads, taking queued downloads by priority. corePoolSize may be
 * changed at any time; the next download handed out uses it.
 */
public final class DownloadThreadPool {
    public int corePoolSize = 3;
    private ThreadPoolExecutor executor;

    public synchronized Executor executor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(corePoolSize, corePoolSize, 1, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<>());
        } else if (executor.getCorePoolSize() != corePoolSize) {
            if (corePoolSize > executor.getMaximumPoolSize()) {
                executor.setMaximumPoolSize(corePoolSize);
                executor.setCorePoolSize(corePoolSize);
            } else {
                executor.setCorePoolSize(corePoolSize);
                executor.setMaximumPoolSize(corePoolSize);
            }
        }
        return executor;
    }
}
