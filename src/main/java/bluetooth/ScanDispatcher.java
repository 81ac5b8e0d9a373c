package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.SharedBroadcastReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ble.ScanResultCallback;
import logging.AppLog;

/**
 * Scan layer of the OTA Bluetooth stack: the BLE scan (through the LE scanner, or the older
 * BluetoothAdapter.startLeScan when there is none) and the classic discovery, their state flags,
 * the list of devices found in the current run, and the timeouts that end a run. Found devices
 * go to onDeviceFound on the handler's thread.
 */
@SuppressLint("MissingPermission")
public abstract class ScanDispatcher extends ScanEventSink {

    /** 0 looks for BLE devices, 1 for classic ones, 2 for both. */
    public int scanType;
    /** A BLE scan is running. */
    public volatile boolean scanning;
    /** A classic discovery is running. */
    public volatile boolean discovering;
    /** A discovery is running that its timeout (timeoutRunnable) may end. */
    public volatile boolean stopPending;
    /** Devices reported in the current run, so each is reported once. */
    public final List<BluetoothDevice> foundDevices = new CopyOnWriteArrayList<>();
    public final Handler timeoutHandler;
    /** Ends a classic discovery after scanTimeout ms. */
    public final BleScanTimeoutTask timeoutRunnable = new BleScanTimeoutTask(this, 0);
    /** Ends a BLE scan. */
    public final BleScanTimeoutTask timeoutTask = new BleScanTimeoutTask(this, 1);
    public long scanTimeout = 16000L;
    /** Receives discovery start, finish and found broadcasts while a discovery runs. */
    public SharedBroadcastReceiver discoveryReceiver;
    /** Null while the adapter is off or the phone has no LE scanner. */
    public BluetoothLeScanner leScanner;
    public final ScanResultCallback scanResultCallback = new ScanResultCallback(this, 2);
    public final LeScanForwarder leScanCallback = new LeScanForwarder(this);

    public ScanDispatcher(Context context) {
        super(context);
        timeoutHandler = handler;
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
    }

    /** A scan in this run found device; called on the handler's thread. */
    public abstract void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord, boolean connectable);

    @Override
    public void onAdapterStateChanged(boolean enabled, String source) {
        // The LE scanner exists only while the adapter is on.
        leScanner = enabled && bluetoothAdapter != null ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (!enabled) {
            scanning = false;
            discovering = false;
            stopPending = false;
            foundDevices.clear();
        }
        super.onAdapterStateChanged(enabled, source);
    }

    /**
     * A BLE scan (ble true) or a classic discovery started or stopped. A stopped BLE scan drops
     * its timeout.
     */
    public void onScanStateChanged(boolean ble, boolean started) {
        AppLog.d(tag, "onScanStateChanged : ble " + ble + ", started " + started);
        if (ble) {
            scanning = started;
            if (!started) {
                timeoutHandler.removeCallbacks(timeoutTask);
            }
        } else {
            stopPending = started;
        }
    }

    public void cancelDiscovery() {
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /** The discovery ran into its timeout. */
    public void cancelPendingScan() {
        AppLog.d(tag, "-mDiscoveryTimeOut- cancelDiscovery");
        cancelDiscovery();
        discovering = false;
    }

    /** Stops the BLE scan through the API it was started with. */
    public void stopScanning() {
        if (leScanner != null) {
            leScanner.stopScan(scanResultCallback);
        } else if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        foundDevices.clear();
        onScanStateChanged(true, false);
    }

    /**
     * A scan result (from either BLE API). Devices of the other kind than scanType asks for, and
     * devices already reported in this run, are dropped; the rest go to onDeviceFound.
     */
    public static void handleScanResult(final ScanDispatcher dispatcher, final BluetoothDevice device,
                                        final int rssi, final byte[] scanRecord, final boolean connectable) {
        if (device == null || !isBluetoothReady()) {
            return;
        }
        int type = device.getType();
        boolean wanted = dispatcher.scanType == 2
                || dispatcher.scanType == 0 && type != BluetoothDevice.DEVICE_TYPE_CLASSIC
                || dispatcher.scanType == 1 && type != BluetoothDevice.DEVICE_TYPE_LE;
        if (!wanted || dispatcher.foundDevices.contains(device)) {
            return;
        }
        dispatcher.foundDevices.add(device);
        dispatcher.handler.post(() -> dispatcher.onDeviceFound(device, rssi, scanRecord, connectable));
    }
}
