package ble;

import com.calvetec.bean.BleBaseDevice;

/**
 * Hears how a connection attempt of a {@link BleBaseDevice} ends: the device's GATT services are
 * ready, or the link failed (with one of BleBaseDevice's CONNECTION_FAILURE_* reasons).
 */
public interface BleConnectionListener {

    void onDeviceConnected(BleBaseDevice device);

    void onConnectionFailed(BleBaseDevice device, String message);
}
