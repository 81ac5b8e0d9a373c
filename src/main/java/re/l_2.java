package re;

import android.bluetooth.BluetoothDevice;

/**
 * Listener of a Bluetooth scan: a hears each device found.
 */
public interface l_2 {

    void a(BluetoothDevice device);
}
