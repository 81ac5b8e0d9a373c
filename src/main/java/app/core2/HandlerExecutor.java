/*
 * Adapts a MessageHandler to Executor: each task is posted to it and runs on its looper thread in
 * posting order.
 */
package app.core2;

import android.os.Handler;

import app.os.MessageHandler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {

    public final Handler handler;

    public HandlerExecutor(MessageHandler handler) {
        this.handler = handler;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.handler.post(runnable);
    }
}
