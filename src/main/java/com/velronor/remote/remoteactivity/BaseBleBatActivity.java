/*
 * Base activity that listens for battery and Bluetooth broadcasts for as long as it exists and
 * turns Bluetooth events into empty hook methods that subclasses may override. Both receivers are
 * registered in onCreate and unregistered in onDestroy, so a subclass that overrides either method
 * must call super to keep them paired. Adapter power-off and ACL disconnects both end in
 * onBluetoothDisconnected, while ACL connects call onBluetoothConnected.
 */
package com.velronor.remote.remoteactivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.SharedBroadcastReceiver;

import com.calvetec.hohempro.baselib.base.BaseLibActivity;

public class BaseBleBatActivity extends BaseLibActivity {

    public final SharedBroadcastReceiver batteryReceiver = new SharedBroadcastReceiver(this, 6);
    /**
     * Null until onCreate builds and registers it. onDestroy unregisters it, so it must have been
     * registered by then.
     */
    public BluetoothMonitorReceiver bluetoothReceiver = null;

    /**
     * 电池电量变化方法，子类需要则实现
     */
    public void onBatteryChanged(float ratio) {
    }

    /**
     * 蓝牙连接成功方法，由广播触发，子类需要则实现
     */
    public void onBluetoothConnected() {
    }

    /**
     * 蓝牙断开连接方法，由广播触发，子类需要则实现
     */
    public void onBluetoothDisconnected() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(batteryReceiver,
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        bluetoothReceiver = new BluetoothMonitorReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(bluetoothReceiver);
    }

    public class BluetoothMonitorReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored before the switch, because switching on a null
            // string would throw.
            if (action == null) {
                return;
            }
            // The action string is first mapped to a small id and then acted on by id. An action
            // outside the three filtered ones gets -1 and does nothing.
            int actionId;

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    actionId = 0;
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    actionId = 1;
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    actionId = 2;
                    break;
                default:
                    actionId = -1;
                    break;
            }

            BaseBleBatActivity _baseActivity = BaseBleBatActivity.this;
            switch (actionId) {
                case 0: {
                    // A missing extra defaults to 0, which matches neither off state, so only
                    // STATE_OFF or STATE_TURNING_OFF report a disconnect. Turning the adapter on
                    // does not call onBluetoothConnected, which comes only from ACL connects.
                    int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (status == BluetoothAdapter.STATE_OFF ||
                        status == BluetoothAdapter.STATE_TURNING_OFF) {
                        _baseActivity.onBluetoothDisconnected();
                    }
                    break;
                }
                case 1:
                    _baseActivity.onBluetoothConnected();
                    break;
                case 2:
                    _baseActivity.onBluetoothDisconnected();
                    break;
                default:
                    break;
            }
        }
    }
}
