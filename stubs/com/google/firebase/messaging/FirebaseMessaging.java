package com.google.firebase.messaging;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Messaging (push cannot run here): the app context that the sync task
 * watches connectivity with, and the queue that runs a sync task after a delay in seconds.
 */
public class FirebaseMessaging {
    private static final ScheduledExecutorService queue = Executors.newSingleThreadScheduledExecutor();

    public final Context context;

    public FirebaseMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void enqueueTaskWithDelaySeconds(Runnable task, long delaySeconds) {
        queue.schedule(task, delaySeconds, TimeUnit.SECONDS);
    }
}
