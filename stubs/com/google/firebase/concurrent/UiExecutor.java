package com.google.firebase.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stands in for the Firebase SDK's UiExecutor, which is not in this build: runs tasks on the main
 * thread.
 */
public enum UiExecutor implements Executor {
    INSTANCE;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        HANDLER.post(command);
    }
}
