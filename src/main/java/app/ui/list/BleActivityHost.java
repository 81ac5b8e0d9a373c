package app.ui.list;

import com.calvetec.bean.BleBaseDevice;

/**
 * Screen that owns a BleDeviceAdapter (BleConnectActivity): a tapped row asks it to connect to
 * that device.
 */
public interface BleActivityHost {
    void connectDevice(BleBaseDevice device);
}
