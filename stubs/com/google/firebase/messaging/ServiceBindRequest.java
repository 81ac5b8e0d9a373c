// Stand-in for part of Firebase Cloud Messaging (firebase-messaging, not in the build; its service cannot run here).
package com.google.firebase.messaging;

import android.content.Intent;

/**
 * An intent handed to the messaging service, with the completion that tells the sender it has
 * been handled (or given up on, TargetRunnable kind 1).
 */
public final class ServiceBindRequest {
    public final Intent intent;
    public final Completion completion = new Completion();

    public ServiceBindRequest(Intent intent) {
        this.intent = intent;
    }

    /** Completes once; later results are ignored. */
    public static final class Completion {
        public boolean done;
        public Object result;

        public synchronized boolean trySetResult(Object value) {
            if (done) {
                return false;
            }
            done = true;
            result = value;
            notifyAll();
            return true;
        }
    }
}
