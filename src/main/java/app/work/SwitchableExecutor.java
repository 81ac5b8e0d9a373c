/*
 * Executor whose mode picks the thread: modes 0 and 1 run the task inline on the caller's thread,
 * and any other mode posts it to the main looper through a new Handler each time.
 */
package app.work;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class SwitchableExecutor implements Executor {
    public int mode;

    public SwitchableExecutor() {
        this(2);
        this.mode = 2;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                runnable.run();
            } else {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        } else {
            runnable.run();
        }
    }

    public SwitchableExecutor(int i) {
        this.mode = i;
    }
}
