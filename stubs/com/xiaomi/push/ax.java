package com.xiaomi.push;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the Mi Push SDK's network state watcher (the SDK is a vendor push service and
 * cannot run here). Registration starts it once; the real one then reports network changes to
 * the push server, which this app cannot reach, so starting it only marks it started.
 */
public final class ax {
    private static volatile ax instance;

    private final AtomicBoolean started = new AtomicBoolean();

    private ax() {
    }

    public static ax a(Context context) {
        if (instance == null) {
            synchronized (ax.class) {
                if (instance == null) {
                    instance = new ax();
                }
            }
        }
        return instance;
    }

    /** Starts watching; later calls do nothing. */
    public void a_7() {
        if (started.compareAndSet(false, true)) {
            android.util.Log.d("PushLog", "network watcher started (no push server here, nothing is reported)");
        }
    }
}
