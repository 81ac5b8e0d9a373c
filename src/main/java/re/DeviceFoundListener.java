package re;

import android.bluetooth.BluetoothDevice;

/**
 * Listener of a Bluetooth scan: onDeviceFound hears each device found.
 */
public interface DeviceFoundListener {

    void onDeviceFound(BluetoothDevice device);
}
