package threading;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Executor;

/**
 * Executor for a camera controller's device and capture-session callbacks (API 29 and later): each
 * callback is posted to the main thread, tagged with the controller as its token so the posts of
 * one controller stay in order and can be told apart from other work.
 */
public final class SessionCallback implements Executor {
    public final Object controller;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SessionCallback(Object controller) {
        this.controller = controller;
    }

    @Override
    public void execute(Runnable command) {
        handler.postAtTime(command, controller, SystemClock.uptimeMillis());
    }
}
