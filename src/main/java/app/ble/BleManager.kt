/*
 * Keeps a process-wide registry of matching scanned devices, fed by a kind-0 ScanResultCallback
 * that this manager owns. startScan hands that callback to the system LE scanner. Each result
 * updates devicesByName, notifies every registered ScanListener and calls cleanupStaleDevices,
 * which prunes entries under lock.
 */
package app.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import app.camera4.SyncLock
import com.velronor.ble.VelronorBleManagerBluetoothReceiver
import java.util.concurrent.ConcurrentLinkedQueue

class BleManager {
    val callbacks = ArrayList<ScanListener>()
    /**
     * Keyed by advertised name, so devices that share a name occupy one entry.
     */
    val devicesByName = HashMap<String, BleDevice>()
    var connectedDevice: BleDevice? = null
    val lock = Any()
    /**
     * Time of the last prune in epoch milliseconds, used to throttle cleanupStaleDevices.
     */
    var lastCleanup = System.currentTimeMillis()
    val queue = ConcurrentLinkedQueue<Any>()
    val scanCallback: ScanResultCallback

    init {
        DispatchTask(this, 0)
        scanCallback = ScanResultCallback(this, 0)
        VelronorBleManagerBluetoothReceiver()
    }

    /** Starts an LE scan; each gimbal it finds goes to the listeners (ScanResultCallback kind 0). */
    @SuppressLint("MissingPermission")
    fun startScan(context: Context) {
        synchronized(SyncLock::class.java) {}
        val scanner = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)
            ?.adapter?.bluetoothLeScanner
        // Null when the service, adapter or LE scanner is unavailable, for example while Bluetooth
        // is off; nothing is scanned then.
        if (scanner == null) {
            SyncLock.log("startScan: bt adapter is null!")
            return
        }
        scanner.startScan(scanCallback)
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BleManager() }

        // Drops devices not seen for 10 s, at most once every 10 s; the connected device is kept.
        @JvmStatic
        fun cleanupStaleDevices(manager: BleManager) {
            if (manager.devicesByName.isEmpty()) return
            // Example: lastSeen at t and now t+12000 gives 12000 > 10000, so the entry is dropped;
            // exactly 10000 stays.
            if (System.currentTimeMillis() - manager.lastCleanup > 10000) {
                manager.lastCleanup = System.currentTimeMillis()
                val staleNames = mutableListOf<String>()
                synchronized(manager.lock) {
                    for (entry in manager.devicesByName.entries) {
                        val dev = entry.value
                        if (dev != manager.connectedDevice && System.currentTimeMillis() - dev.lastSeen > 10000) {
                            staleNames.add(entry.key)
                        }
                    }
                    // Names are collected first and removed after the loop, because removing while
                    // iterating the map's entries would throw ConcurrentModificationException.
                    for (name in staleNames) {
                        manager.devicesByName.remove(name)
                        SyncLock.trace()
                    }
                }
            }
        }
    }

    fun addCallback(callback: ScanListener) {
        synchronized(this) {
            // The check uses equals, so registering the same listener twice still gives one
            // notification per result.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        }
    }
}
