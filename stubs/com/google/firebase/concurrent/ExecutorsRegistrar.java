package com.google.firebase.concurrent;

import com.google.firebase.components.Lazy;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the Firebase SDK's ExecutorsRegistrar, which is not in this build: the shared
 * background, lite and blocking executors, each built on first use.
 */
public final class ExecutorsRegistrar {
    public static final Lazy<ScheduledExecutorService> BG_EXECUTOR = new Lazy<>(
            () -> Executors.newScheduledThreadPool(4, factory("Firebase Background")));
    public static final Lazy<ScheduledExecutorService> LITE_EXECUTOR = new Lazy<>(
            () -> Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), factory("Firebase Lite")));
    public static final Lazy<ScheduledExecutorService> BLOCKING_EXECUTOR = new Lazy<>(
            () -> Executors.newScheduledThreadPool(0, factory("Firebase Blocking")));

    private ExecutorsRegistrar() {
    }

    /**
     * Threads here are daemon threads with only a name; unlike the SDK's factory, none sets a
     * thread priority or StrictMode policy.
     */
    private static ThreadFactory factory(String prefix) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, prefix + " Thread #" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        };
    }
}
