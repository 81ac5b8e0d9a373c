/*
 * Runs work on the main thread. Mode 0 always posts to the main looper's queue, even when called
 * from the main thread; any other mode runs the command inline on the main thread and posts it
 * otherwise.
 */
package app.work;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.os.MessageHandler;

public final class MainHandlerExecutor implements Executor {
    public final int mode;
    public final Handler handler;

    /**
     * Mode 1 gets a plain main-looper Handler; every other mode, 0 included, gets a MessageHandler
     * on the main looper.
     */
    public MainHandlerExecutor(int i) {
        this.mode = i;
        if (i != 1) {
            this.handler = new MessageHandler(Looper.getMainLooper(), 3);
        } else {
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        switch (mode) {
            case 0: {
                this.handler.post(command);
                break;
            }
            default: {
                boolean isOnMainThread = Looper.myLooper() == Looper.getMainLooper();
                if (isOnMainThread) {
                    command.run();
                    break;
                } else {
                    this.handler.post(command);
                    break;
                }
            }
        }

    }
}
