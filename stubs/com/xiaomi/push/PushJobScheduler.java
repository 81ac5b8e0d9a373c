package com.xiaomi.push;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Mi Push SDK's job scheduler (the SDK is a vendor push service and cannot run
 * here): runs the push jobs on one background thread, once or at a fixed period. A job kind (its
 * class) is scheduled periodically at most once; later requests for a kind that is already
 * scheduled are ignored.
 */
public final class PushJobScheduler {
    private static volatile PushJobScheduler instance;

    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private final Map<String, ScheduledFuture<?>> periodic = new HashMap<>();

    private PushJobScheduler() {
    }

    public static PushJobScheduler a(Context context) {
        if (instance == null) {
            synchronized (PushJobScheduler.class) {
                if (instance == null) {
                    instance = new PushJobScheduler();
                }
            }
        }
        return instance;
    }

    /** Runs the job once, as soon as the thread is free. */
    public void a(Runnable job) {
        executor.execute(job);
    }

    /** Runs the job every periodSeconds, the first time at once. */
    public boolean a(Runnable job, int periodSeconds) {
        return a(job, periodSeconds, 0);
    }

    /**
     * Runs the job every periodSeconds after delaySeconds. Returns false when the period is not
     * positive or a job of this kind is already scheduled.
     */
    public synchronized boolean a(Runnable job, int periodSeconds, int delaySeconds) {
        if (job == null || periodSeconds <= 0) {
            return false;
        }
        String kind = job.getClass().getName();
        ScheduledFuture<?> existing = periodic.get(kind);
        if (existing != null && !existing.isDone()) {
            return false;
        }
        periodic.put(kind, executor.scheduleAtFixedRate(job, delaySeconds, periodSeconds, TimeUnit.SECONDS));
        return true;
    }
}
