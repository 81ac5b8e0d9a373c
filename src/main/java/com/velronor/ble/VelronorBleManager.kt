/*
 * Keeps one shared registry of nearby Bluetooth LE devices, filled from scan results whose
 * advertised name starts with one of three prefixes. Each accepted result either creates an entry
 * keyed by name, with fixed service and characteristic UUIDs, or refreshes its signal strength and
 * last-seen time. Every registered listener is then notified. The same result triggers a pass that
 * removes entries unseen for over 10 seconds, except the current device, and these passes run at
 * most once per 10 seconds.
 */
package com.velronor.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.LogUtil
import app.ble.ScanListener as BleCallback
import app.ble.BleDevice
import ble.uuid.BleUuids
import com.calvetec.bean.BleMessage
import logging.LogHelper
import java.util.TimerTask
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.LazyThreadSafetyMode

class VelronorBleManager {

    companion object {
        /**
         * Created once under a lock on first access, so every caller shares one devices map and
         * one listener list.
         */
        val instance: VelronorBleManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VelronorBleManager()
        }
    }

    /**
     * Held during the removal pass in checkTimeoutDevices, while addCallback synchronizes on the
     * manager itself.
     */
    private val lock = Object()

    /**
     * Keyed by advertised name, so two devices advertising the same name share one entry.
     */
    val devices = HashMap<String, BleDevice>()

    /**
     * While set, this entry is kept by the removal pass however long ago it was seen.
     */
    var currentDevice: BleDevice? = null

    private val callbacks = ArrayList<BleCallback>()

    /**
     * A listener already in the list is not added again, so it gets one call per found device.
     */
    fun addCallback(callback: BleCallback) {
        synchronized(this) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
            }
        }
    }

    private val messageQueue = ConcurrentLinkedQueue<BleMessage>()

    /**
     * Starts at construction, so the first removal pass can run only once 10 s have passed.
     */
    private var lastTimeoutCheck = System.currentTimeMillis()

    private val pollTask: TimerTask = object : TimerTask() {
        override fun run() {
            // Takes the next queued message off the queue
            messageQueue.poll()
        }
    }

    /**
     * 查找新到的设备
     */
    private val scanCallback: ScanCallback = object : ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            super.onBatchScanResults(results)
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            LogHelper.e("onScanFailed: ", errorCode)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            if (result != null) {
                val device: BluetoothDevice = result.device
                val name: String? = device.name
                // A result with no name is dropped, because the name is both the filter input and
                // the map key.
                if (name == null) {
                    return
                }
                val contains = name.startsWith("iSX")
                        || name.startsWith("SX2")
                        || name.startsWith("SV2")
                if (contains) {
                    val rssi = result.rssi
                    var bleDevice = devices[name]
                    // On first sighting the entry gets no read characteristic, and writes and
                    // notifications go through two separate characteristics.
                    if (bleDevice == null) {
                        bleDevice = BleDevice()
                        bleDevice.device = device
                        bleDevice.rssi = rssi
                        bleDevice.lastSeen = System.currentTimeMillis()
                        // set attr
                        bleDevice.serviceUuid = BleUuids.SERVICE_UUID
                        bleDevice.readUuid = null
                        bleDevice.writeUuid = BleUuids.CHARACTERISTIC_WRITE_UUID
                        bleDevice.notifyUuid = BleUuids.CHARACTERISTIC_UUID

                        LogUtil.i("found new device, $bleDevice")
                        devices[name] = bleDevice
                    } else {
                        bleDevice.rssi = rssi
                        bleDevice.lastSeen = System.currentTimeMillis()
                    }
                    // Listeners are called for new and repeat sightings alike.
                    for (callback in callbacks) {
                        callback.onDeviceFound(bleDevice)
                    }
                    // Removal only runs after a matching advertisement, so with no such results
                    // stale entries remain.
                    checkTimeoutDevices()
                }
            }
        }
    }

    /**
     * If the last pass was at t=0 and a result comes at t=12 000, a pass runs: a device last seen
     * at 1 500 is 10 500 ms old and removed, while one seen at 3 000 stays. A result at t=15 000
     * then skips the pass, only 3 000 ms after it.
     */
    private fun checkTimeoutDevices() {
        if (devices.isNotEmpty()
            && System.currentTimeMillis() - lastTimeoutCheck > 10000
        ) {
            lastTimeoutCheck = System.currentTimeMillis()
            // Keys are gathered first and removed after the loop, because removing from a HashMap
            // while iterating it throws ConcurrentModificationException.
            val toRemove = ArrayList<String>()
            synchronized(lock) {
                for ((k, v) in devices) {
                    if (v != currentDevice
                        && System.currentTimeMillis() - v.lastSeen > 10000
                    ) {
                        toRemove.add(k)
                    }
                }
                for (s in toRemove) {
                    devices.remove(s)
                    LogUtil.i("checkTimeoutDevices: device[$s] disappear so long")
                }
            }
        }
    }

    init {
        val bluetoothReceiver = object : BroadcastReceiver() {

            override fun onReceive(context: Context?, intent: Intent?) {
                intent ?: return;
                when (intent.action) {
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // 0 matches none of the four adapter state constants, so a missing extra
                        // is logged as unknown.
                        val extra =
                            intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                        val s = when (extra) {
                            BluetoothAdapter.STATE_OFF -> {
                                "关闭"
                            }
                            BluetoothAdapter.STATE_TURNING_ON -> {
                                "正在打开"
                            }
                            BluetoothAdapter.STATE_ON -> {
                                "打开"
                            }
                            BluetoothAdapter.STATE_TURNING_OFF -> {
                                "正在关闭"
                            }
                            else -> LogHelper.format("unknown ", extra)
                        }
                        LogHelper.d("bluetoothReceiver: 蓝牙状态变化 ", s)
                    }
                    BluetoothDevice.ACTION_ACL_CONNECTED -> {
                        LogUtil.i("bluetoothReceiver: 设备连接")
                    }
                    BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                        LogUtil.i("bluetoothReceiver: 蓝牙连接状态变化")
                    }
                    BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                        LogUtil.i("bluetoothReceiver: 设备断开")
                    }
                }
            }

        }
    }
}
