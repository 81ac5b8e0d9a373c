package com.quadanor;

import android.util.Log;

/**
 * Stand-in for the native FFmpeg library's configuration entry points; the library is not in the
 * build, so no FFmpeg command ever runs and there is nothing to cancel.
 */
public final class Config {
    private static final String TAG = "FFmpegConfig";

    private Config() {
    }

    /** Cancels the run with executionId (0: the current one). Without the library no run exists. */
    public static void nativeFFmpegCancel(long executionId) {
        Log.w(TAG, "FFmpeg library not in the build: no run " + executionId + " to cancel");
    }
}
