package app.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.xiaomi.push.ir;

import java.util.ArrayList;
import java.util.List;

import logging.ErrorLogger;

/**
 * Stand-in for the Xiaomi push SDK's tiny-data client (the SDK is not served). Items uploaded
 * before init, or while the push service is unavailable, wait in a pending list; the pending-init
 * action sends them once the service is available. Sent items are kept in {@link #sent}, since no
 * push server can be reached here.
 */
public final class PushTinyDataStore {
    private static final String ACTION_PENDING_INIT = "com.xiaomi.xmpushsdk.tinydataPending.init";
    private static final String PUSH_SERVICE = "com.xiaomi.push.service.XMPushService";
    private static PushTinyDataStore instance;

    public Context context;
    public boolean available;
    private final List<ir> pending = new ArrayList<>();
    public final List<ir> sent = new ArrayList<>();

    public static synchronized PushTinyDataStore getInstance() {
        if (instance == null) {
            instance = new PushTinyDataStore();
        }
        return instance;
    }

    /**
     * The push service is available when the app declares the SDK's push service component.
     */
    public static boolean checkAvailable(Context context) {
        try {
            context.getPackageManager().getServiceInfo(
                    new ComponentName(context.getPackageName(), PUSH_SERVICE), 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public synchronized void handleAction(String action) {
        if (ACTION_PENDING_INIT.equals(action)) {
            if (context == null || !available) {
                ErrorLogger.warn("tiny data pending init skipped: push service unavailable");
                return;
            }
            List<ir> items = new ArrayList<>(pending);
            pending.clear();
            for (ir item : items) {
                send(item);
            }
        }
    }

    public synchronized void upload(ir item) {
        if (item == null) {
            return;
        }
        if (context == null || !available) {
            pending.add(item);
            ErrorLogger.log("tiny data pending: " + item.d());
            return;
        }
        send(item);
    }

    private void send(ir item) {
        sent.add(item);
        ErrorLogger.log("tiny data sent: " + item);
    }
}
