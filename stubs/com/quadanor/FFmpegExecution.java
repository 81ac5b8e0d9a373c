package com.quadanor;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the execution bookkeeping of the native FFmpeg library, which is not in the build:
 * only the counter the app draws execution ids from (the runs
 * themselves go through Debian's `ffmpeg` program, see ZoomStateCallback).
 */
public final class FFmpegExecution {
    /** Source of execution ids; each run takes the next one. */
    public static final AtomicLong executionIdCounter = new AtomicLong(3000);

    private FFmpegExecution() {
    }
}
