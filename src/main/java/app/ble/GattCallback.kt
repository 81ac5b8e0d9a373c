/*
 * Receives GATT events for one BleDevice. After a successful connection it starts service
 * discovery, and once services are found it turns on notifications for the device's notify
 * characteristic. A failed discovery disconnects, closes and clears the device's gatt, so
 * BleDevice.connect can open a new connection. The read, write, change, MTU and RSSI callbacks
 * pass to the base class and do nothing with the data.
 */
package app.ble

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.camera4.SyncLock
import androidx.core.content.ContextCompat
import com.calvetec.hohempro.baselib.base.BaseApplication
import java.util.UUID

class GattCallback(val device: BleDevice) : BluetoothGattCallback() {

    /**
     * Read once when the callback is built; onConnectionStateChange throws if it is null at
     * connection time.
     */
    val context: Context? = BaseApplication.instance

    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        super.onCharacteristicChanged(gatt, characteristic)
        gatt?.device?.getName()
        characteristic?.getUuid().toString()
        synchronized(SyncLock::class.java) {}
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicRead(gatt, characteristic, status)
        gatt?.device?.getName()
        characteristic?.getUuid().toString()
        synchronized(SyncLock::class.java) {}
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        gatt?.device?.getName()
        characteristic?.getUuid().toString()
        synchronized(SyncLock::class.java) {}
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        // 0 is GATT_SUCCESS, and newState 2 and 0 are STATE_CONNECTED and STATE_DISCONNECTED, so
        // errors and other states are ignored.
        if (status == 0) {
            if (newState == 2) {
                gatt?.toString()
                synchronized(SyncLock::class.java) {}
                val ctx = context!!
                // Below Android 12 no runtime check is made. From Android 12 on, discovery starts
                // only when BLUETOOTH_SCAN is granted; otherwise the link stays up with no
                // services found.
                val hasScanPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
                        ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                if (hasScanPermission && gatt != null) {
                    device.device == gatt.device
                    SyncLock.trace()
                    gatt.discoverServices()
                }
            } else if (newState == 0) {
                gatt?.toString()
                SyncLock.trace()
            }
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        synchronized(SyncLock::class.java) {}
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
        super.onReadRemoteRssi(gatt, rssi, status)
        Int.toString()
        synchronized(SyncLock::class.java) {}
    }

    override fun onServiceChanged(gatt: BluetoothGatt) {
        super.onServiceChanged(gatt)
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        synchronized(SyncLock::class.java) {}
        if (status == 0) {
            if (gatt != null) {
                val bleDevice = device
                // serviceUuid comes from ScanResultCallback; if the device lacks that service,
                // nothing is set up.
                val gattService = gatt.getService(bleDevice.serviceUuid)
                if (gattService != null) {
                    bleDevice.writeUuid?.let { gattService.getCharacteristic(it) }
                    bleDevice.readUuid?.let { gattService.getCharacteristic(it) }
                    bleDevice.notifyUuid?.let { uuid ->
                        gattService.getCharacteristic(uuid)?.let { characteristic ->
                            gatt.setCharacteristicNotification(characteristic, true)
                            characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))?.let { descriptor ->
                                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                gatt.writeDescriptor(descriptor)
                            }
                            SyncLock.trace()
                        }
                    }
                }
            }
        } else {
            // disconnect comes before close, which releases the client; clearing device.gatt
            // removes the early return in BleDevice.connect.
            device.gatt?.let { gatt ->
                gatt.disconnect()
                gatt.close()
                device.gatt = null
            }
        }
    }
}
