/*
 * Supplies the thread factory for the thread pools, giving each thread a readable name, non-daemon
 * status and a priority. The name prefix is fixed in the constructor, and a shared counter numbers
 * the threads in creation order. For example, the first thread made for "thread-io" is named
 * "thread-io-1-Thread-1". An empty pool name becomes "AsyncManager". A null name throws
 * NullPointerException at isEmpty.
 */
package app.async;

import math.StringUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadGroup group;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;
    public Integer priority;

    public NamedThreadFactory(String threadPoolName) {
        AtomicInteger poolNumber = new AtomicInteger(1);

        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();

        if (threadPoolName.isEmpty()) {
            threadPoolName = "AsyncManager";
        }

        namePrefix = StringUtils.builderOf(threadPoolName, "-").append(poolNumber.getAndIncrement()).append("-Thread-").toString();
        priority = null;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(group, r,
                namePrefix + threadNumber.getAndIncrement(),
                0);
        // New threads take the daemon flag of the creating thread, so it is forced off here.
        if (thread.isDaemon())
            thread.setDaemon(false);
        // The priority is read on every call, so a value set on the public field before a thread
        // is created applies to that thread; null falls back to NORM_PRIORITY.
        if (priority == null) {
            priority = Thread.NORM_PRIORITY;
        }
        thread.setPriority(priority);
        return thread;
    }
}
