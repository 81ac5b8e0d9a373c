/*
 * GattConnectionManager takes one link through a fixed chain of GATT callbacks. connect leads to
 * onConnectionStateChange, which discovers services. onServicesDiscovered enables notifications;
 * the descriptor write, or the lack of one, leads to requestMtu. From there, onMtuChanged or a
 * refused request ends in onMtuReady. gatt, connectedDevice and connectingDevice are shared
 * between the caller's thread and the binder callbacks. Every step arms a timeout on the
 * main-looper handler and the next step removes it. onConnectionChanged(…, 0) clears all the
 * connection timers at once. Callbacks are always told on the main looper.
 */
package gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

import androidx.appcompat.app.SharedBroadcastReceiver;

import app.ble.ScanResultCallback;
import app.ble3.BleManager;
import com.calvetec.ble.jieli.upgrade.ota.model.BleScanInfo;
import egl.MessageHandler;
import ota2.BleOtaCallback;

/**
 * Scans for and holds the one GATT connection used by the firmware-upgrade (OTA) client. Setting
 * up a link runs connect, service discovery, notifications on the OTA characteristic and an MTU
 * request, each step guarded by a timeout message that {@link MessageHandler} (kind 3) handles.
 * Registered callbacks hear of scan results and of the connection state: 2 once the GATT link is
 * up, 1 once it is ready for the device's authentication, 0 when it is gone.
 */
@SuppressLint("MissingPermission")
public final class GattConnectionManager {
    public static volatile GattConnectionManager instance;

    private static final String TAG = "j";
    /** Rescan while scanning is enabled. */
    public static final int MSG_SCAN = 4112;
    /** Give up a connection attempt that never connected. */
    public static final int MSG_CONNECTING_ABORT = 4115;
    /**
     * Posted by requestMtu with the device as the message object, and removed in onMtuReady.
     */
    public static final int MSG_MTU_TIMEOUT = 4116;
    /**
     * Armed with the device once the link connects, and removed as soon as onServicesDiscovered
     * runs.
     */
    public static final int MSG_DISCOVER_TIMEOUT = 4117;
    /** Stop connecting to a device that is still not ready. */
    public static final int MSG_CONNECTING_TIMEOUT = 4118;

    /**
     * Delay between scan passes.
     */
    private static final long SCAN_PERIOD_MS = 10000L;
    /**
     * The connecting timeout fires at 30000 + 10000 + 3000 = 43000 ms, which covers the connect,
     * discovery and MTU stages.
     */
    private static final long CONNECT_TIMEOUT_MS = 30000L;
    private static final long DISCOVER_TIMEOUT_MS = 10000L;
    private static final long MTU_TIMEOUT_MS = 3000L;
    /**
     * Asked for, not guaranteed; the value the device settles on is reported through onMtuChanged.
     */
    private static final int REQUEST_MTU = 512;
    /**
     * Standard Bluetooth Client Characteristic Configuration descriptor; writing the enable value
     * to it makes the device send notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public Context context;
    /** Adapter on/off and ACL broadcasts, registered by the first screen that sets it. */
    public SharedBroadcastReceiver stateReceiver;
    public final CallbackRegistry callbackRegistry = new CallbackRegistry();
    /**
     * Refers to the same object as callbackRegistry.
     */
    public final CallbackRegistry adapterStateListener = callbackRegistry;
    public final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Callbacks and timeouts run on the main thread through this handler; the GATT callbacks
     * themselves arrive on a binder thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageHandler(this, 3));
    public boolean scanEnabled;
    public BluetoothGatt gatt;
    /**
     * Set once a link reports connected, and cleared by onConnectionChanged with state 0.
     */
    public BluetoothDevice connectedDevice;
    /**
     * Set by connect, and cleared by onMtuReady, stopConnecting or a disconnect report.
     */
    public BluetoothDevice connectingDevice;
    /** Splits outgoing OTA data into packets on the current link. */
    public GattWriter writer;

    private final ScanResultCallback scanCallback = new ScanResultCallback(this, 1);
    private boolean scanning;
    /**
     * Kept across disconnects so that reconnectDevice can recognise the last linked device.
     */
    private String lastDeviceAddress;

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            BluetoothDevice device = bluetoothGatt.getDevice();
            // A connected state with a non-zero status matches neither branch and is ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                // Only the never-connected abort is removed; the connecting timeout stays armed
                // until onMtuReady.
                handler.removeMessages(MSG_CONNECTING_ABORT);
                gatt = bluetoothGatt;
                connectedDevice = device;
                lastDeviceAddress = device.getAddress();
                onConnectionChanged(device, BluetoothProfile.STATE_CONNECTED);
                // Armed before discoverServices, so a false return is still caught by the timeout.
                handler.sendMessageDelayed(handler.obtainMessage(MSG_DISCOVER_TIMEOUT, device), DISCOVER_TIMEOUT_MS);
                if (!bluetoothGatt.discoverServices()) {
                    Log.w(TAG, "discoverServices failed, device : " + device.getAddress());
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                bluetoothGatt.close();
                // An older link that disconnects late does not clear a newer gatt.
                if (gatt == bluetoothGatt) {
                    gatt = null;
                }
                onConnectionChanged(device, BluetoothProfile.STATE_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            handler.removeMessages(MSG_DISCOVER_TIMEOUT);
            BluetoothDevice device = bluetoothGatt.getDevice();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "discover services failed, status : " + status);
                // disconnect reports state 0; stopConnecting then ends the attempt if this device
                // is still pending.
                disconnect(device);
                stopConnecting(device.getAddress());
                return;
            }
            // With nothing to enable, the chain goes straight to the MTU step; otherwise
            // onDescriptorWrite continues it.
            if (!enableNotification(bluetoothGatt)) {
                requestMtu(bluetoothGatt);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor, int status) {
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            BluetoothDevice device = bluetoothGatt.getDevice();
            UUID serviceUuid = characteristic.getService().getUuid();
            UUID characteristicUuid = characteristic.getUuid();
            // Device and UUIDs are captured on the binder thread and handed to the callbacks on
            // the main thread.
            handler.post(() -> {
                for (BleOtaCallback callback : callbackRegistry.callbacks) {
                    callback.onNotifyStateChanged(device, serviceUuid, characteristicUuid, status);
                }
            });
            // The MTU is requested whatever the descriptor write status was.
            requestMtu(bluetoothGatt);
        }

        @Override
        public void onMtuChanged(BluetoothGatt bluetoothGatt, int mtu, int status) {
            BluetoothDevice device = bluetoothGatt.getDevice();
            handler.post(() -> {
                for (BleOtaCallback callback : callbackRegistry.callbacks) {
                    callback.onMtuChanged(device, mtu, status);
                }
                // Runs after the MTU is reported, so callbacks know the packet size before they
                // hear state 1.
                onMtuReady(device);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic) {
            // Each overload checks the release, so a notification is delivered by only one of the
            // two.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                deliver(bluetoothGatt.getDevice(), characteristic, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                deliver(bluetoothGatt.getDevice(), characteristic, value);
            }
        }
    };

    /** Starts a scan pass; while scanning stays enabled, a new pass follows every period. */
    public void scan() {
        // Drops a queued pass so that calling scan directly does not schedule two.
        handler.removeMessages(MSG_SCAN);
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Log.w(TAG, "scan: bluetooth is off");
            return;
        }
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        // Stops the running scan first, because starting a scan with a callback that is already
        // registered fails.
        if (scanning) {
            scanner.stopScan(scanCallback);
        }
        scanner.startScan(scanCallback);
        setScanning(true);
        handler.sendEmptyMessageDelayed(MSG_SCAN, SCAN_PERIOD_MS);
    }

    /** The platform refused the scan; scanning stops until the next pass. */
    public void handleScanFailure() {
        setScanning(false);
        // Only retries while scanEnabled is set.
        if (scanEnabled) {
            handler.sendEmptyMessageDelayed(MSG_SCAN, SCAN_PERIOD_MS);
        }
    }

    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord, boolean connectable) {
        if (device == null) {
            return;
        }
        BleScanInfo info = new BleScanInfo();
        info.rawData = scanRecord;
        info.rssi = rssi;
        info.isEnableConnect = connectable;
        handler.post(() -> {
            for (BleOtaCallback callback : callbackRegistry.callbacks) {
                callback.onScanResult(device, info);
            }
        });
    }

    /**
     * Opens a GATT link to device, unless it is already connected or being connected. A given
     * callback is registered first so that it hears of this connection.
     */
    public void connect(BluetoothDevice device, BleOtaCallback callback) {
        if (device == null || context == null) {
            return;
        }
        // The callback is registered even when the early return below follows, so it still hears
        // of an existing link.
        if (callback != null && !callbackRegistry.callbacks.contains(callback)) {
            callbackRegistry.callbacks.add(callback);
        }
        if (isSameDevice(device, connectedDevice) || isConnectingDevice(device)) {
            return;
        }
        // Scanning stops before connecting, and any current link is closed, so at most one link is
        // open.
        stopScan();
        if (gatt != null) {
            disconnect(gatt.getDevice());
        }
        // Set before connectGatt, so callbacks from the new link find the attempt pending.
        connectingDevice = device;
        BluetoothGatt newGatt;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // autoConnect false makes a direct attempt; on M and later the LE transport is forced.
            newGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            newGatt = device.connectGatt(context, false, gattCallback);
        }
        if (newGatt == null) {
            // No link object was made, so failure is reported at once as state 0.
            connectingDevice = null;
            onConnectionChanged(device, BluetoothProfile.STATE_DISCONNECTED);
            return;
        }
        gatt = newGatt;
        // Two timers: the abort at 30 s if the link never connects, and the timeout at 43 s if it
        // is still not ready.
        handler.sendEmptyMessageDelayed(MSG_CONNECTING_ABORT, CONNECT_TIMEOUT_MS);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_CONNECTING_TIMEOUT, device), CONNECT_TIMEOUT_MS + DISCOVER_TIMEOUT_MS + MTU_TIMEOUT_MS);
    }

    /** Closes the link to device, if it is the current one, and reports it gone. */
    public void disconnect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // A local copy, so the checks and the close act on one object even if gatt changes.
        BluetoothGatt current = gatt;
        if (current != null && isSameDevice(device, current.getDevice())) {
            current.disconnect();
            current.close();
            gatt = null;
        }
        // Reported even when device is not the current link; onConnectionChanged then clears its
        // fields and timers.
        onConnectionChanged(device, BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * Ends a pending connection attempt (to the device with this address, or any when null),
     * closing its link if one was opened.
     */
    public void stopConnecting(String address) {
        BluetoothDevice device = connectingDevice;
        // A null address matches any pending attempt; a different address leaves it alone.
        if (device == null || (address != null && !address.equals(device.getAddress()))) {
            return;
        }
        handler.removeMessages(MSG_CONNECTING_ABORT);
        handler.removeMessages(MSG_CONNECTING_TIMEOUT);
        connectingDevice = null;
        disconnect(device);
    }

    public boolean isConnectingDevice(BluetoothDevice device) {
        return device != null && isSameDevice(device, connectingDevice);
    }

    /**
     * The system connected device (ACL); reconnects when it is the device of the last link and no
     * link is up.
     */
    public boolean reconnectDevice(BluetoothDevice device) {
        // Only the last linked address qualifies, and only while no link is up or pending.
        if (device == null || lastDeviceAddress == null || !lastDeviceAddress.equals(device.getAddress())) {
            return false;
        }
        if (connectedDevice != null || connectingDevice != null) {
            return false;
        }
        connect(device, null);
        return true;
    }

    /** The link to device is ready (MTU settled or timed out): it may now authenticate. */
    public void onMtuReady(BluetoothDevice device) {
        // Both the MTU timeout and the connecting timeout end here, so a late timeout cannot tear
        // down a ready link.
        handler.removeMessages(MSG_MTU_TIMEOUT);
        handler.removeMessages(MSG_CONNECTING_TIMEOUT);
        if (isConnectingDevice(device)) {
            connectingDevice = null;
        }
        // The platform constant STATE_CONNECTING, which is 1, is reused here to mean the link is
        // ready.
        onConnectionChanged(device, BluetoothProfile.STATE_CONNECTING);
    }

    /** Records the new state of device's link and tells every callback. */
    public void onConnectionChanged(BluetoothDevice device, int state) {
        if (device == null) {
            return;
        }
        // State 0 clears both device fields and the four connection timers; MSG_SCAN is left as it
        // is.
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            if (isSameDevice(device, connectedDevice)) {
                connectedDevice = null;
            }
            if (isConnectingDevice(device)) {
                connectingDevice = null;
            }
            handler.removeMessages(MSG_CONNECTING_ABORT);
            handler.removeMessages(MSG_CONNECTING_TIMEOUT);
            handler.removeMessages(MSG_DISCOVER_TIMEOUT);
            handler.removeMessages(MSG_MTU_TIMEOUT);
        }
        Runnable notify = () -> {
            for (BleOtaCallback callback : callbackRegistry.callbacks) {
                callback.onConnectionStateChanged(device, state);
            }
        };
        // Already on the main looper, the callbacks run inline and in order; from other threads
        // they are posted.
        if (Looper.myLooper() == handler.getLooper()) {
            notify.run();
        } else {
            handler.post(notify);
        }
    }

    private void stopScan() {
        handler.removeMessages(MSG_SCAN);
        if (!scanning || bluetoothAdapter == null) {
            return;
        }
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        setScanning(false);
    }

    private void setScanning(boolean value) {
        scanning = value;
        // scanning changes at once, but callbacks hear of it later on the main thread.
        handler.post(() -> {
            for (BleOtaCallback callback : callbackRegistry.callbacks) {
                callback.onScanStateChanged(value);
            }
        });
    }

    /** Turns on notifications of the OTA characteristic; false when there is none to turn on. */
    private boolean enableNotification(BluetoothGatt bluetoothGatt) {
        BluetoothGattService service = bluetoothGatt.getService(BleManager.UUID_SERVICE);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleManager.UUID_NOTIFY);
        // setCharacteristicNotification only enables notifications locally; the descriptor write
        // tells the device.
        if (characteristic == null || !bluetoothGatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bluetoothGatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    == BluetoothGatt.GATT_SUCCESS;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return bluetoothGatt.writeDescriptor(descriptor);
    }

    private void requestMtu(BluetoothGatt bluetoothGatt) {
        BluetoothDevice device = bluetoothGatt.getDevice();
        // The timer is armed first; if the request is refused, it is removed and readiness is
        // posted, so the chain continues at the default MTU.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_MTU_TIMEOUT, device), MTU_TIMEOUT_MS);
        if (!bluetoothGatt.requestMtu(REQUEST_MTU)) {
            handler.removeMessages(MSG_MTU_TIMEOUT);
            // Posted, so onMtuReady always runs on the main looper.
            handler.post(() -> onMtuReady(device));
        }
    }

    private void deliver(BluetoothDevice device, BluetoothGattCharacteristic characteristic, byte[] value) {
        UUID serviceUuid = characteristic.getService().getUuid();
        UUID characteristicUuid = characteristic.getUuid();
        handler.post(() -> {
            for (BleOtaCallback callback : callbackRegistry.callbacks) {
                callback.onCharacteristicChanged(device, serviceUuid, characteristicUuid, value);
            }
        });
    }

    private static boolean isSameDevice(BluetoothDevice a, BluetoothDevice b) {
        // Devices are compared by address; a null device or address never matches.
        return a != null && b != null && a.getAddress() != null && a.getAddress().equals(b.getAddress());
    }
}
