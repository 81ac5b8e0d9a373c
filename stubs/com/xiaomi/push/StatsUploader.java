package com.xiaomi.push;

import android.content.Context;

/**
 * Stand-in for the Mi Push SDK's statistics uploader setup (the SDK is a vendor push service and
 * cannot run here). The real one uploads usage statistics to the push server; here the setup is
 * logged and no statistic is sent.
 */
public final class StatsUploader {
    private static volatile boolean initialized;

    private StatsUploader() {
    }

    public static void a(Context context) {
        if (!initialized) {
            initialized = true;
            android.util.Log.d("PushLog", "statistics upload disabled: no push server here");
        }
    }
}
