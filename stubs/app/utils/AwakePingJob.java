package app.utils;

import android.content.Context;

import com.xiaomi.push.jm;

import pushlog.PushLog;

/**
 * Stand-in for the push SDK's awake-ping job (the vendor push service cannot run here): the real
 * job sends the awake reply to the push service at each period. Run on the push job thread, it
 * only logs that the ping was dropped.
 */
public final class AwakePingJob implements Runnable {
    private final Context context;
    private final jm message;

    public AwakePingJob(Context context, jm message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        PushLog.info("awake ping " + message.type + " for " + context.getPackageName()
                + " dropped: no push service");
    }
}
