/*
 * Holds two process-wide objects made when the class loads: a single-thread background executor
 * and a Handler that posts to the main looper.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadHelper {
    public  static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Handler MAIN_HANDLER =new Handler(Looper.getMainLooper());
}
