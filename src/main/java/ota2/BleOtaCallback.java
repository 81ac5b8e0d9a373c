/*
 * Abstract listener for BLE scan, connection, MTU and characteristic events. Subclasses must
 * implement the six abstract methods, while data received, enabled change and notify-state change
 * default to doing nothing.
 */
package ota2;

import android.bluetooth.BluetoothDevice;

import com.calvetec.ble.jieli.upgrade.ota.model.BleScanInfo;

import java.util.List;
import java.util.UUID;

public abstract class BleOtaCallback {
    /**
     * The empty default bodies let a subclass override only the optional events it needs.
     */
    public void onDataReceived(BluetoothDevice bluetoothDevice, UUID uuid, UUID uuid2, byte[] bArr, int i) {
    }

    public void onEnabledChanged(boolean z) {
    }

    public abstract void onCharacteristicChanged(BluetoothDevice bluetoothDevice, UUID uuid, UUID uuid2, byte[] bArr);

    public abstract void onConnectionStateChanged(BluetoothDevice bluetoothDevice, int i);

    public abstract void onDevicesFound(BluetoothDevice bluetoothDevice, int i, List list);

    public abstract void onMtuChanged(BluetoothDevice bluetoothDevice, int i, int i2);

    public void onNotifyStateChanged(BluetoothDevice bluetoothDevice, UUID uuid, UUID uuid2, int i) {
    }

    public abstract void onScanResult(BluetoothDevice bluetoothDevice, BleScanInfo bleScanInfo);

    public abstract void onScanStateChanged(boolean z);
}
