package com.quadanor;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native FFmpeg library's configuration entry points. Commands run through
 * Debian's `ffmpeg` program (ZoomStateCallback); this class holds the running programs, so a run
 * can be cancelled, and the log callback that hears each line ffmpeg logs.
 */
public final class Config {
    private static final String TAG = "FFmpegConfig";

    static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static volatile LogCallback logCallback;

    private Config() {
    }

    /** Hears each log line of every later run. */
    public interface LogCallback {
        void apply(String message);
    }

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    static void log(String message) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.apply(message);
        }
    }

    /** Cancels the run with executionId (0: every current one). */
    public static void nativeFFmpegCancel(long executionId) {
        for (Map.Entry<Long, Process> run : running.entrySet()) {
            if (executionId == 0L || run.getKey() == executionId) {
                Log.i(TAG, "cancelling run " + run.getKey());
                run.getValue().destroy();
            }
        }
    }
}
