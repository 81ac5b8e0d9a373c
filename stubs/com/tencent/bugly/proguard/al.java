package com.tencent.bugly.proguard;

import android.util.Log;

/**
 * Stand-in for the crash-report SDK's logger (Bugly reports over the network, which cannot run
 * here): e writes an error line to the Android log, formatting the message with its arguments.
 */
public final class al {
    private static final String TAG = "CrashReport";

    private al() {
    }

    /** Logs an error; returns true once the line is written. */
    public static boolean e(String format, Object... args) {
        String message = format;
        if (format != null && args != null && args.length > 0) {
            try {
                message = String.format(format, args);
            } catch (Exception ignored) {
                message = format;
            }
        }
        Log.e(TAG, String.valueOf(message));
        return true;
    }
}
