/*
 * Adapts LE scan callbacks for three owners, chosen by kind, which also sets how target is cast.
 * Kind 0 keeps BleManager's device registry and notifies its listeners. Kind 1 forwards raw
 * results and failures to a GattConnectionManager. Any other kind forwards them to a
 * ScanDispatcher and posts failures to its handler. A target of the wrong type for its kind throws
 * ClassCastException on the first callback.
 */
package app.ble

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Build
import app.camera4.SyncLock
import logging.AppLog
import gatt.GattConnectionManager
import ble.uuid.BleUuids
import app.work.SwitchTask
import bluetooth.ScanDispatcher
import bluetooth.ScanEventSink
import com.google.android.exoplayer2.OtaError

class ScanResultCallback(private val target: Any, private val kind: Int) : ScanCallback() {

    override fun onBatchScanResults(results: MutableList<ScanResult>?) {
        when (kind) {
            // Kind 1 drops batched results, so only single results reach its manager.
            1 -> { /* no-op */ }
            0 -> super.onBatchScanResults(results)
            else -> super.onBatchScanResults(results)
        }
    }

    override fun onScanFailed(errorCode: Int) {
        when (kind) {
            0 -> {
                super.onScanFailed(errorCode)
                synchronized(SyncLock::class.java) {}
            }
            1 -> {
                AppLog.log("j", "onScanFailed : $errorCode")
                (target as GattConnectionManager).handleScanFailure()
            }
            else -> {
                super.onScanFailed(errorCode)
                val sink: ScanEventSink = target as ScanDispatcher
                // The error code is wrapped with the scan message and posted, so the sink handles
                // it on its handler's thread rather than the scanner's.
                val status = OtaError(5, errorCode, "scan ble error.")
                sink.handler.post(SwitchTask(18, sink, status))
            }
        }
    }

    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        when (kind) {
            0 -> {
                super.onScanResult(callbackType, result)
                target as BleManager
                result?.let { scanResult ->
                    val manager = target as BleManager
                    val btDevice = scanResult.device
                    val name = btDevice.name
                    // Only names containing one of these substrings are kept; unnamed devices are
                    // skipped.
                    if (name != null &&
                        (name.contains("iSX") || name.contains("SX2") || name.contains("SV2"))
                    ) {
                        val rssi = scanResult.rssi
                        // Lookup goes by name: a second device advertising a known name only
                        // refreshes the first entry's rssi and lastSeen, and its own
                        // BluetoothDevice is not stored.
                        val existing = manager.devicesByName.get(name)
                        if (existing == null) {
                            val newDevice = BleDevice()
                            newDevice.device = btDevice
                            newDevice.rssi = rssi
                            newDevice.lastSeen = System.currentTimeMillis()
                            // Any exception while reading the name or address leaves an empty
                            // string instead of aborting the result.
                            val deviceName = try {
                                btDevice.name ?: ""
                            } catch (_: Exception) {
                                ""
                            }
                            newDevice.name = deviceName
                            val deviceAddress = try {
                                newDevice.device.address ?: ""
                            } catch (_: Exception) {
                                ""
                            }
                            newDevice.address = deviceAddress
                            val serviceUuid = BleUuids.SERVICE_UUID
                            val writeUuid = BleUuids.CHARACTERISTIC_WRITE_UUID
                            val notifyUuid = BleUuids.CHARACTERISTIC_UUID
                            newDevice.serviceUuid = serviceUuid
                            // readUuid stays null, so GattCallback looks up only the write and
                            // notify characteristics.
                            newDevice.readUuid = null
                            newDevice.writeUuid = writeUuid
                            newDevice.notifyUuid = notifyUuid
                            newDevice.toString()
                            synchronized(SyncLock::class.java) {}
                            manager.devicesByName.put(name, newDevice)
                            for (listener in manager.callbacks) {
                                listener.onDeviceFound(newDevice)
                            }
                        } else {
                            existing.rssi = rssi
                            existing.lastSeen = System.currentTimeMillis()
                            // Listeners hear every sighting, not just the first, so they must
                            // tolerate repeats, as DialogScanListener does with its contains
                            // check.
                            for (listener in manager.callbacks) {
                                listener.onDeviceFound(existing)
                            }
                        }
                        // Called on every matching result; the 10-second throttle is applied
                        // inside cleanupStaleDevices.
                        BleManager.cleanupStaleDevices(manager)
                    }
                }
            }
            1 -> {
                if (result != null && result.scanRecord != null) {
                    val scanInfo = result.device
                    // ScanResult.isConnectable exists only from Android 8.0, so older versions
                    // treat every result as connectable.
                    val isConnectable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) result.isConnectable else true
                    (target as GattConnectionManager)
                        .onScanResult(scanInfo, result.rssi, result.scanRecord!!.bytes, isConnectable)
                }
            }
            else -> {
                super.onScanResult(callbackType, result)
                if (result != null && result.scanRecord != null) {
                    val scanInfo = result.device
                    val isConnectable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) result.isConnectable else true
                    target as ScanDispatcher
                    // Hands the device, rssi, raw advertisement bytes and connectable flag to the
                    // static dispatcher handler; scanRecord is non-null because of the check
                    // above.
                    ScanDispatcher.handleScanResult(target, scanInfo, result.rssi, result.scanRecord!!.bytes, isConnectable)
                }
            }
        }
    }
}
