/*
 * Turns system Bluetooth broadcasts into app state and EventBus events. Adapter on/off updates
 * PhoneStateManager and posts the matching PhoneState. An ACL disconnect of the device that
 * BleServerHolder.server is connected to makes the server disconnect and posts BLE_DISCONNECT.
 * Bond changes of supported models post a BleBondingState, but only when they concern the
 * connected device. Every broadcast is dropped when it has no action or the app lacks Bluetooth
 * permissions. The receiver has to be registered with bluetoothIntentFilter to get these
 * broadcasts.
 */
package com.calvetec.ble.base

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.ble2.BleServerHolder
import app.ble2.BleServerManager
import app.ble2.PhoneStateManager
import app.ble2.SteadyDevice
import com.calvetec.bean.BleBaseDevice
import com.calvetec.bean.BleBondingState
import com.calvetec.bean.BleConnectStatus
import com.calvetec.bean.PhoneState
import org.greenrobot.eventbus.EventBus
import java.util.Objects
import util.MathUtils

class VelronorBluetoothReceiver : BroadcastReceiver() {

    init {
        Handler(Looper.getMainLooper())
    }

    companion object {
        private const val TAG = "VelronorBluetoothReceiver"

        @JvmField
        val bluetoothIntentFilter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action == null) {
            return
        } else {
            // Broadcasts that arrive without permission are dropped, not queued, so state changes
            // during that time are lost.
            if (!BleServerManager.hasBluetoothPermissions(context)) {
                return
            }

            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra counts as STATE_OFF. The transitional states, such as
                    // STATE_TURNING_ON, match neither branch and are ignored.
                    val state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF
                    )
                    if (state == BluetoothAdapter.STATE_OFF) {
                        // The manager is updated before posting, so a subscriber that queries
                        // PhoneStateManager when the event arrives sees the new state.
                        PhoneStateManager.getInstance().setPhoneState(PhoneState.OFF)
                        EventBus.getDefault().post(PhoneState.OFF)
                    } else if (state == BluetoothAdapter.STATE_ON) {
                        PhoneStateManager.getInstance().setPhoneState(PhoneState.ON)
                        EventBus.getDefault().post(PhoneState.ON)
                    }
                }

                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    val disconnectedDevice = MathUtils.getParcelableExtra(
                        intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java
                    )
                    Objects.toString(disconnectedDevice)
                    if (disconnectedDevice != null) {
                        val bleServer = BleServerHolder.server
                        // ACL drops of other devices are ignored. The server disconnects only when
                        // it is connected and the dropped device's address equals its connected
                        // device's address.
                        if (bleServer!!.isConnected()) {
                            val address: String? = disconnectedDevice.address
                            val connectedDevice: BleBaseDevice? = bleServer.connectedDevice
                            // With no connected device the comparison is against null, which is
                            // false, so nothing happens.
                            if (address != null && address.equals(connectedDevice?.address)) {
                                bleServer.disconnect()
                                EventBus.getDefault().post(BleConnectStatus.BLE_DISCONNECT)
                            }
                        }
                    }
                }

                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    val connectedDevice = MathUtils.getParcelableExtra(
                        intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java
                    )
                    Objects.toString(connectedDevice)
                }

                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    val bondState = intent.getIntExtra(
                        BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE
                    )
                    val previousBondState = intent.getIntExtra(
                        BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE
                    )
                    val bluetoothDevice = MathUtils.getParcelableExtra(
                        intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java
                    )
                    if (bluetoothDevice != null) {
                        // Bond changes of unsupported models end handling here, before any state
                        // is read.
                        if (!SteadyDevice.isSupportedModel(bluetoothDevice.name)) {
                            return
                        }
                        // True only when the device whose bond changed is the one the server is
                        // connected to; for any other device the transitions below are only
                        // logged.
                        var currentDeviceBonding = false
                        val address: String? = bluetoothDevice.address
                        val connectedDevice = BleServerHolder.server.connectedDevice
                        if (address != null && address.equals(connectedDevice?.address)) {
                            currentDeviceBonding = true
                        }
                        // NONE to BONDING only logs. BONDING to NONE counts as failure, and
                        // BONDING to BONDED counts as success. Any other pair, for example BONDED
                        // to NONE, does nothing.
                        when (previousBondState) {
                            BluetoothDevice.BOND_NONE -> if (bondState == BluetoothDevice.BOND_BONDING) {
                                Log.w(TAG, "onReceive: start bonding device~")
                            }
                            BluetoothDevice.BOND_BONDING -> {
                                when (bondState) {
                                    BluetoothDevice.BOND_NONE -> {
                                        Log.w(TAG, "onReceive: bonding is timeout!!")
                                        if (currentDeviceBonding) {
                                            EventBus.getDefault().post(BleBondingState.FAILURE)
                                        }
                                    }
                                    BluetoothDevice.BOND_BONDED -> {
                                        if (currentDeviceBonding) {
                                            // isPair is set before SUCCESS is posted, so
                                            // subscribers already see the device as paired.
                                            connectedDevice?.isPair = true
                                            EventBus.getDefault().post(BleBondingState.SUCCESS)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}
