/*
 * Holds one scanned device with the service and characteristic UUIDs to use, and opens its GATT
 * connection through a GattCallback that reports back into this object; equality goes by
 * advertised name.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import app.camera4.SyncLock
import com.calvetec.hohempro.baselib.base.BaseApplication
import java.util.UUID

class BleDevice {
    lateinit var device: BluetoothDevice
    var serviceUuid: UUID? = null
    var writeUuid: UUID? = null
    var readUuid: UUID? = null
    var notifyUuid: UUID? = null
    var gatt: BluetoothGatt? = null
    var rssi: Int = 0
    var name: String = ""
    var address: String = ""
    var lastSeen: Long = 0

    /**
     * Two objects with the same advertised name are equal, and so are two with null names; device
     * must be set first or accessing it throws.
     */
    override fun equals(other: Any?): Boolean {
        return other is BleDevice && other.device.name == device.name
    }

    override fun hashCode(): Int {
        return device.name?.hashCode() ?: 0
    }

    fun connect() {
        // The application's context, set when the app starts.
        val context: Context? = BaseApplication.instance
        context!!
        // Allows one connection per object: gatt stays set until GattCallback clears it after a
        // failed service discovery.
        if (gatt != null) {
            return
        }
        synchronized(SyncLock::class.java) {}
        gatt = device.connectGatt(context, false, GattCallback(this))
    }

    override fun toString(): String {
        return "$name[$address]"
    }
}
