package com.xiaomi.push.service;

import android.content.Context;

/**
 * Stand-in for the Mi Push SDK's online configuration (the SDK is a vendor push service and
 * cannot run here). The real one holds values the push server sends for each config key; no
 * server reaches this app, so no value is ever received and every lookup answers with the
 * caller's default.
 */
public final class az {

    private static volatile az instance;

    private az() {
    }

    public static az a(Context context) {
        if (instance == null) {
            synchronized (az.class) {
                if (instance == null) {
                    instance = new az();
                }
            }
        }
        return instance;
    }

    /** The int the server set for key, or defaultValue when it set none. */
    public int a(int key, int defaultValue) {
        return defaultValue;
    }

    /** The switch the server set for key, or defaultValue when it set none. */
    public boolean a(int key, boolean defaultValue) {
        return defaultValue;
    }
}
