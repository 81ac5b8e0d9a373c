/*
 * Receiver for Bluetooth broadcasts. Adapter state changes, ACL connections and adapter
 * connection-state changes all call SyncLock.onBluetoothStateChanged. An ACL disconnect only
 * briefly takes the SyncLock class monitor. A null intent, a null action or any other action is
 * ignored.
 */
package com.velronor.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.camera4.SyncLock

/**
 * 监听蓝牙开关与连接状态广播
 * */
class VelronorBleManagerBluetoothReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.action?.let { action ->
            when (action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    SyncLock.onBluetoothStateChanged()
                }
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    SyncLock.onBluetoothStateChanged()
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    // Acquiring and releasing the monitor blocks until any thread holding the
                    // SyncLock class lock releases it.
                    synchronized(SyncLock::class.java) {}
                }
                BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                    SyncLock.onBluetoothStateChanged()
                }
            }
        }
    }

}
