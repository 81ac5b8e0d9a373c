// Stand-in for Firebase's background thread factory (firebase-common, not in the build).
package com.google.firebase.concurrent;

import android.os.StrictMode;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Thread factory whose threads run their task at process priority priority and, when policy is
 * set, under that thread policy (TargetPayloadRunnable kind 0 applies both on the new thread before the task runs).
 */
public final class CustomThreadFactory implements ThreadFactory {
    private static final ThreadFactory DEFAULT = Executors.defaultThreadFactory();

    /** android.os.Process thread priority. */
    public final int priority;
    /** StrictMode thread policy, or null to keep the thread's own. */
    public final StrictMode.ThreadPolicy policy;

    public CustomThreadFactory(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return DEFAULT.newThread(new TargetPayloadRunnable(0, this, runnable));
    }
}
