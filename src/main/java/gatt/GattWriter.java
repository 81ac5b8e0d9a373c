package gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

import settings.OtaConfig;

/**
 * Writes the firmware-upgrade (OTA) data of the current link, one packet per GATT write. config
 * holds the packet size the sender splits its data into.
 */
@SuppressLint("MissingPermission")
public final class GattWriter {
    private static final String TAG = "GattWriter";

    public OtaConfig config;

    /**
     * Writes one packet to the characteristic of the service on gatt. Returns false when the
     * service or characteristic is missing or the platform refuses the write. The callback is the
     * sender's handle for this packet.
     */
    public boolean writePacket(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid, byte[] data, Object callback) {
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            Log.w(TAG, "writePacket: no service " + serviceUuid);
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
        if (characteristic == null) {
            Log.w(TAG, "writePacket: no characteristic " + characteristicUuid);
            return false;
        }
        int writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return gatt.writeCharacteristic(characteristic, data, writeType) == BluetoothGatt.GATT_SUCCESS;
        }
        characteristic.setWriteType(writeType);
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }
}
