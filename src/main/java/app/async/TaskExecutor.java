package app.async;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single-thread IO pool with an unbounded queue, plus a bounded pool for all other work.
 */
public final class TaskExecutor {

    public final ExecutorService ioExecutor;
    public final ExecutorService otherExecutor;

    public TaskExecutor() {
        // 主线程的Handler.
        Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

        // 创建 IO 线程池, 单线程执行 IO 相关的任务.
        ioExecutor = new ThreadPoolExecutor(
                1,
                1,
                1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("thread-io")
        );

        // 创建 其它 线程池.
        otherExecutor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                20,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                new NamedThreadFactory("thread-others"),
                new ThreadPoolExecutor.AbortPolicy()
        );
    }

    /**
     * Queue task to non-io thread pool.
     */
    public final void executeOnOthers(Runnable task) {
        // With 1024 tasks queued and all maxPoolSize threads busy, this throws
        // RejectedExecutionException. Extra threads start only after the queue fills.
        otherExecutor.execute(task);
    }

    public final void submitIo(Runnable task) {
        // An exception thrown by the task is logged, not kept in a dropped Future.
        ioExecutor.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e("TaskExecutor", "IO task failed", e);
            }
        });
    }

    /**
     * 默认核心线程数: let's be >= two.
     */
    public static final int corePoolSize;

    /**
     * 默认限制最大线程数
     */
    public static final int maxPoolSize;

    static {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Range 2..4: 8 CPUs give 4 and 1 CPU gives 2. It stays below maxPoolSize, which is at
        // least 3, as ThreadPoolExecutor requires.
        corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
        maxPoolSize = cpuCount * 2 + 1;
    }


    /** corePoolSize under the names some callers read. */
    public static final int poolSize = corePoolSize;
    public static final int threadCount = corePoolSize;

    /** The shared executor; TaskExecutorHolder.instance is the same object. */
    public static final TaskExecutor instance = new TaskExecutor();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runs the task on the main thread. */
    public static void post(Runnable task) {
        mainHandler.post(task);
    }

}
