package com.xiaomi.push;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;

import app.logging.LogSink;

/**
 * Stand-in for the Mi Push SDK's file logger (the SDK is a vendor push service and cannot run
 * here): appends each line with its time and level to push.log in the app's external files
 * folder (its internal files folder when there is none).
 */
public final class ej implements LogSink {
    private static volatile ej instance;

    private final File file;

    private ej(File file) {
        this.file = file;
    }

    public static ej a(Context context) {
        if (instance == null) {
            synchronized (ej.class) {
                if (instance == null) {
                    File dir = context.getExternalFilesDir(null);
                    if (dir == null) {
                        dir = context.getFilesDir();
                    }
                    instance = new ej(new File(dir, "push.log"));
                }
            }
        }
        return instance;
    }

    @Override
    public void log(Level level, String msg) {
        log(level, msg, null);
    }

    @Override
    public synchronized void log(Level level, String msg, Throwable thrown) {
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            out.println(time + " " + level + " " + msg);
            if (thrown != null) {
                thrown.printStackTrace(out);
            }
        } catch (IOException ignored) {
        }
    }
}
