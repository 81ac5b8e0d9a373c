package bluetooth;

import android.bluetooth.BluetoothDevice;

import logging.AppLog;
import util.BleUtils;

/**
 * A data block (MTU) change of a device's link, posted to the Bluetooth layer's handler thread and
 * logged there (no listener of the app takes these; the client already keeps the new block size).
 */
public final class MtuChangedTask implements Runnable {
    private final ScanEventSink sink;
    private final BluetoothDevice device;
    private final int block;
    private final int status;

    public MtuChangedTask(ScanEventSink sink, BluetoothDevice device, int block, int status) {
        this.sink = sink;
        this.device = device;
        this.block = block;
        this.status = status;
    }

    @Override
    public void run() {
        AppLog.d(sink.tag, "data block " + block + ", status " + status + " : " + BleUtils.describe(device));
    }
}
