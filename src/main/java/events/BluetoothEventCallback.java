package events;

import android.bluetooth.BluetoothDevice;

/**
 * Listener of the firmware-update client's connection events: status 1 when a device is
 * connected and ready, 2 when connecting failed, 0 when it is gone.
 */
public abstract class BluetoothEventCallback {
    public abstract void onConnectionChanged(BluetoothDevice device, int status);
}
