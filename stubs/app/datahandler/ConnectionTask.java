package app.datahandler;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;

import app.ble.DispatchTask;
import bluetooth.ErrorSink;
import com.google.android.exoplayer2.OtaError;
import egl.MessageHandler;
import model.ServiceInfo2;
import ota.OtaListener;

/**
 * Stand-in for the vendor OTA SDK's reconnect task (the SDK's own class, which the app's copy of
 * the OTA layer drives). While it runs, a timer tick ({@link DispatchTask} kind 22) looks for the
 * target device: it connects the device when the system already has it connected, or scans for
 * it. A pending {@link #MSG_TIMEOUT} message on {@link #handler} ends the attempt when it fires.
 */
public final class ConnectionTask {
    /** Handler message whose delivery stops the task (see egl.MessageHandler). */
    public static final int MSG_TIMEOUT = 37974;
    /** One tick per scan window: each tick renews the 16 s scan timeout of the OTA manager. */
    private static final long TICK_PERIOD_MS = 16000L;

    public final ErrorSink errorSink;
    public final Handler handler;
    private volatile ServiceInfo2 currentTarget;
    private volatile OtaListener listener;
    private Timer timer;

    public ConnectionTask(ErrorSink errorSink) {
        this.errorSink = errorSink;
        this.handler = new Handler(Looper.getMainLooper(), new MessageHandler(this, 2));
    }

    /**
     * Starts looking for target, replacing any attempt under way. listener hears of a failed
     * attempt; timeoutMs bounds the attempt (0 for none).
     */
    public synchronized void start(ServiceInfo2 target, OtaListener listener, long timeoutMs) {
        stop();
        this.currentTarget = target;
        this.listener = listener;
        schedule();
        if (timeoutMs > 0) {
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMs);
        }
    }

    public synchronized boolean isRunning() {
        return timer != null;
    }

    /** The device being looked for, or null when the task is idle. */
    public ServiceInfo2 getCurrentTarget() {
        return currentTarget;
    }

    public void setListener(OtaListener listener) {
        this.listener = listener;
    }

    /** Drops the pending timeout, so the attempt is no longer bounded by it. */
    public void cancel() {
        handler.removeMessages(MSG_TIMEOUT);
    }

    /** Looks again at once, and from then on at the usual period. Idle tasks stay idle. */
    public synchronized void retry() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        schedule();
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        cancel();
        currentTarget = null;
    }

    /** Gives up: the device cannot be reached, which the listener is told before the task stops. */
    public void stopReconnectTask() {
        OtaListener l = listener;
        stop();
        if (l != null) {
            l.onError(new OtaError(4114, "bluetooth device not connect."));
        }
    }

    private void schedule() {
        timer = new Timer("ReConnectTask");
        timer.schedule(new DispatchTask(this), 0L, TICK_PERIOD_MS);
    }
}
