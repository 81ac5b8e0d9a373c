package bluetooth;

import android.bluetooth.BluetoothDevice;

import logging.AppLog;
import util.BleUtils;

/**
 * A bond (kind 0), A2DP (kind 1), headset (kind 2) or BLE link (kind 3) state change of a device, posted to the
 * Bluetooth layer's handler thread and logged there (no listener of the app takes these).
 */
public final class StateCallbackTask implements Runnable {
    private final ScanEventSink sink;
    private final BluetoothDevice device;
    private final int state;
    private final int kind;

    public StateCallbackTask(ScanEventSink sink, BluetoothDevice device, int state, int kind) {
        this.sink = sink;
        this.device = device;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        String what = kind == 0 ? "bond" : kind == 1 ? "a2dp" : kind == 2 ? "hfp" : "ble";
        AppLog.d(sink.tag, what + " state " + state + " : " + BleUtils.describe(device));
    }
}
