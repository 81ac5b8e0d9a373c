package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;

import app.core.AppController;

import com.calvetec.hohempro.activity.DataHost;

/**
 * The audio engine's Bluetooth headset link (CallbackAdapter registers it): the adapter, the
 * receiver of adapter and A2DP changes, the headset profile proxy its BluetoothProfileListener
 * hands over, and the controller (mode 14, with the engine's data host in first) that is told
 * whether a headset is connected.
 */
public final class BluetoothManager {
    public final String tag = BluetoothManager.class.getSimpleName();
    /** The kind CallbackAdapter builds it with. */
    public final int kind;
    public BluetoothAdapter adapter;
    public BroadcastReceiver scanCallback;
    public BluetoothProfileListener profileListener;
    public BluetoothHeadset headset;
    public AppController controller;

    public BluetoothManager(int kind) {
        this.kind = kind;
    }

    /**
     * The headset proxy of manager became available (available true) or went away: the engine's
     * data host hears that the link is up only while the proxy reports a connected headset.
     */
    public static void applyConnection(BluetoothManager manager, boolean available) {
        boolean connected = false;
        BluetoothHeadset proxy = manager.headset;
        if (available && proxy != null) {
            try {
                connected = !proxy.getConnectedDevices().isEmpty();
            } catch (SecurityException e) {
                connected = false;
            }
        }
        AppController callback = manager.controller;
        if (callback != null && callback.first instanceof DataHost) {
            ((DataHost) callback.first).setConnected(connected);
        }
    }
}
