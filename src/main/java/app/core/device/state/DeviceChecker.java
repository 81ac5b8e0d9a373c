package app.core.device.state;

import android.util.Log;

import app.ble2.BleServerManager;
import com.calvetec.bean.BleBaseDevice;

/**
 * Checks the device of a settled connection: its Bluetooth name selects the steady model
 * (device id, model and type) that later commands use.
 */
public final class DeviceChecker {

    private static volatile DeviceChecker instance;

    public static DeviceChecker getInstance() {
        if (instance == null) {
            synchronized (DeviceChecker.class) {
                if (instance == null) {
                    instance = new DeviceChecker();
                }
            }
        }
        return instance;
    }

    public void check() {
        BleServerManager manager = BleServerManager.getInstance();
        BleBaseDevice device = manager.getDevice();
        if (device.getDeviceName() == null) {
            Log.w("DeviceChecker", "check: connected device has no name");
            return;
        }
        manager.prepareModel(device);
    }
}
