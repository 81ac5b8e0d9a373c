package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.SharedBroadcastReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import connection.ConnectionListener;
import logging.AppLog;

/**
 * Stand-in for the base class of the vendor OTA SDK's Bluetooth layer (the app carries copies of
 * that SDK's classes; this is the part of its base they reach): the adapter, the log tag and
 * name, the main-thread handler that every callback is posted to, the connection listeners, and
 * the receiver that reports the adapter being switched on or off.
 */
public abstract class ScanEventSink {
    public final String tag;
    public final String name;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    public BluetoothAdapter bluetoothAdapter;
    public SharedBroadcastReceiver adapterReceiver;
    private final Context appContext;

    public ScanEventSink(Context context) {
        name = getClass().getSimpleName();
        tag = name;
        appContext = context.getApplicationContext();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        adapterReceiver = new SharedBroadcastReceiver(this);
        appContext.registerReceiver(adapterReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /** True when the phone has a Bluetooth adapter and it is switched on. */
    public static boolean isBluetoothReady() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Scans and discovery can start only with the adapter on, which is what the SDK checks. */
    public static boolean isSupported() {
        return isBluetoothReady();
    }

    /**
     * The adapter was switched on or off (the receiver passes only those two states). Switching it
     * off loses every connection, so the listeners are told on the handler's thread.
     */
    public void onAdapterStateChanged(boolean enabled, String source) {
        AppLog.d(tag, "onAdapterStateChanged : " + enabled + ", " + source);
        if (!enabled) {
            handler.post(new ConnectionListenerNotifier(this, false, false, 1));
        }
    }

    @Override
    public void finalize() {
        // Cleared so a repeated finalize does not unregister twice, which throws.
        if (adapterReceiver != null) {
            appContext.unregisterReceiver(adapterReceiver);
            adapterReceiver = null;
        }
    }
}
