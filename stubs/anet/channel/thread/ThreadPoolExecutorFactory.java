package anet.channel.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the network SDK's thread pools: the cookie monitor tasks run one after another on
 * one daemon thread.
 */
public final class ThreadPoolExecutorFactory {
    private static final ExecutorService COOKIE_MONITOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "anet-cookie-monitor");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPoolExecutorFactory() {
    }

    public static void submitCookieMonitor(Runnable task) {
        COOKIE_MONITOR.submit(task);
    }
}
