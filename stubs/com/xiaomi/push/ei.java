package com.xiaomi.push;

import java.util.logging.Level;

import app.logging.LogSink;

/**
 * Stand-in for the Mi Push SDK's combined logger (the SDK is a vendor push service and cannot run
 * here): hands each line to the user logger and, when there is one, to the file logger.
 */
public final class ei implements LogSink {
    private final LogSink user;
    private final LogSink file;

    public ei(LogSink user, LogSink file) {
        this.user = user;
        this.file = file;
    }

    @Override
    public void log(Level level, String msg) {
        if (user != null) {
            user.log(level, msg);
        }
        if (file != null) {
            file.log(level, msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable thrown) {
        if (user != null) {
            user.log(level, msg, thrown);
        }
        if (file != null) {
            file.log(level, msg, thrown);
        }
    }
}
