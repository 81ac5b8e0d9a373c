/*
 * Bound Android service that runs BLE scans and keeps the devices seen, keyed by address. onCreate
 * registers a receiver for adapter on/off and ACL events, stores the adapter state in
 * PhoneStateManager and posts it on EventBus. startScanBle clears the map and lists the bonded,
 * supported devices that are connected. It then starts a scan with scanCallback only when a
 * scanner exists, location is on, the phone state is ON, no scan is running, foundDevice is false
 * and the scan permissions are granted. cacheDevice and updateDevice fill the map, and
 * updateDevice posts the list on EventBus. stopScanDelayed and stopScanBle end the scan, either
 * directly or through the main-looper handler.
 */
package com.calvetec.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.SharedBroadcastReceiver;

import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.BluetoothPairDevice;
import com.calvetec.bean.PhoneState;
import com.calvetec.camera2.camera.MessageHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.ble2.PhoneStateManager;
import app.ble2.SteadyDevice;

import app.ble5.BleBinder;
import app.ble5.BleScanCallback;

import org.greenrobot.eventbus.EventBus;

import com.calvetec.hohempro.view.PermissionManager;

import player.setup.PlayerSetup;

import androidx.core.content.ContextCompat;

import app.util.AppUtil;

public class BleScanService extends Service {

    public final String TAG = BleScanService.class.getSimpleName();
    public static final int ZERO_VALUE = 0;
    public final boolean enabled = true;
    public final boolean autoScan = true;
    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothManager bluetoothManager = null;
    public BluetoothLeScanner leScanner = null;
    /**
     * Set only when startScan is actually issued and cleared by stopScanDelayed; startScanBle does
     * nothing while it is true, so a second call cannot start a second scan.
     */
    public boolean scanning = false;


    /**
     * Set to this in onCreate; onUnbind and startScanBle go through it, so neither may run before
     * onCreate.
     */
    public BleScanService service;

    //接收系统广播消息
    public SharedBroadcastReceiver stateReceiver;

    //设备扫描
    public final BleScanCallback scanCallback = new BleScanCallback(this);
    // 蓝牙连接通道
    public final ArrayList connectedDevices = new ArrayList();
    // 蓝牙通道操作类
    public final ScanBinder binder = new ScanBinder();

    /** Binder handed to BleServerManager's scanConnection; gives it this service. */
    public final class ScanBinder extends android.os.Binder {
        public BleScanService getService() {
            return BleScanService.this;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // A delay of 0 goes straight to stopScanBle, so the scan is stopped before the receiver
        // registered in onCreate is removed.
        stopScanDelayed(0);
        service.unregisterReceiver(stateReceiver);
        return super.onUnbind(intent);
    }

    public long lastScanTime = 0;
    /**
     * Runs on the main looper. Each send of code 100, 102 or 105 below first removes the pending
     * message of that code, so at most one of each is queued.
     */
    public volatile MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 13);

    /**
     * 扫描超时处理
     * @param source
     */
    public static void scheduleScanTimeout(BleScanService context, String source) {
        // Acts only while the server is not connected. It re-arms code 100 (carrying source) at
        // 4000 ms and code 102 at 7000 ms, removing earlier ones first, so repeated calls push
        // both deadlines back rather than stacking them.
        if (BleServerHolder.server.connectStatus != BleConnectStatus.BLE_CONNECTED) {
            context.handler.removeMessages(100);
            Message timeoutMsg = context.handler.obtainMessage();
            timeoutMsg.what = 100;
            timeoutMsg.obj = source;
            context.handler.sendMessageDelayed(timeoutMsg, 4000);

            context.handler.removeMessages(102);
            Message checkMsg = context.handler.obtainMessage();
            checkMsg.what = 102;
            context.handler.sendMessageDelayed(checkMsg, 7000);
        }
    }

    /**
     * Cleared at each scan start, filled by cacheDevice and updateDevice, and read by
     * onAclConnected and getDevices. Being a HashMap, its iteration order is not the order of
     * discovery.
     */
    public final HashMap<String, BleBaseDevice> devicesByAddress = new HashMap<>();

    /**
     * The ACL link of the device at address came up while a reconnect was pending: the pending
     * reconnect is taken, and the server manager connects to that device (the current one when
     * it is not in the list).
     */
    public static void onAclConnected(BleScanService service, String address) {
        PhoneStateManager.getInstance().reconnectPending = false;
        BleBaseDevice device = service.devicesByAddress.get(address);
        BleServerManager server = BleServerHolder.server;
        // An address not in the map, including one seen only before the last clear at scan start,
        // falls back to the server's current device.
        server.connect(device != null ? device : server.getCurrentDevice());
    }

    /**
     * Builds a new list on each call. It holds the same device objects as the map, so later
     * setters in updateDevice show through to lists already posted.
     */
    public final ArrayList<BleBaseDevice> getDevices() {
        ArrayList<BleBaseDevice> devices = new ArrayList<>();
        for (Map.Entry<String, BleBaseDevice> entry : devicesByAddress.entrySet()) {
            String address = entry.getKey();
            BleBaseDevice device = entry.getValue();
            devices.add(device);
        }
        return devices;
    }


    @Override
    public final void onCreate() {
        super.onCreate();

        // Must be set before the receiver registration and the pref write below, which both use it
        // as the context.
        service = this;

        //接收系统
        stateReceiver = new SharedBroadcastReceiver(this, 9);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        ContextCompat.registerReceiver(service, stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // The initial adapter state goes into PhoneStateManager and onto EventBus, so
        // startScanBle's phoneState check has a value before any state broadcast arrives.
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            bluetoothAdapter.isEnabled();
            if (bluetoothAdapter.isEnabled()) {
                PhoneState phoneState = PhoneState.ON;
                PhoneStateManager.getInstance().setPhoneState(phoneState);
                EventBus.getDefault().post(phoneState);
            } else {
                PhoneState phoneState = PhoneState.OFF;
                PhoneStateManager.getInstance().setPhoneState(phoneState);
                EventBus.getDefault().post(phoneState);
            }

        } else if (bluetoothAdapter != null) {
            bluetoothAdapter.isEnabled();
        }

        // BleSocketService.connectGatt reads this same key.
        AppUtil.setBooleanPref(service, "BLE_CONNECT_RECORD_STATE", true);
    }

    /**
     * 开始扫描
     */
    public final void startScanBle() {
        // bluetoothAdapter is used without a null check, so this must only run after onCreate
        // obtained a manager and adapter.
        leScanner = bluetoothAdapter.getBluetoothLeScanner();
        Log.d(TAG, "startScanBle: " + this.leScanner);
        // Cancels the delayed stop that stopScanDelayed queues as code 105, so a stop queued
        // before this call cannot end the new scan.
        handler.removeMessages(105);

        // 设备未打开GPS则取消扫描
        ContentResolver contentResolver = service.getContentResolver();
        // location_mode 0 means location is off. A missing setting defaults to 0 and so also
        // blocks the scan.
        boolean isLocationEnabled = Settings.Secure.getInt(contentResolver, "location_mode", 0) != 0;
        if (leScanner != null && isLocationEnabled && PhoneStateManager.getInstance().phoneState == PhoneState.ON) {
            if (!scanning) {
                bluetoothAdapter.isEnabled();
                boolean hasScanedOnce_foundDevice = BleSession.getInstance().foundDevice;
                if (bluetoothAdapter.isEnabled()) {
                    // Cleared each time a scan begins, so only devices reported during this scan
                    // remain.
                    devicesByAddress.clear();
                    // 获取已配对设备列表
                    collectConnectedDevices();

                    // 如果尚未发现设备，则开始扫描
                    if (!BleSession.getInstance().foundDevice) {
                        // 扫描前，先检测是否打开了相关权限
                        boolean hasScanPermission = false;
                        // Before Android 12 (S) the location permissions are checked; from 12 on,
                        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are checked. A null server context
                        // leaves hasScanPermission false, and any exception is only printed.
                        try {
                            Context context = BleServerHolder.server.getContext();
                            if (context == null) {
                                Log.w("BleServerManager", "supportBluetoothScan: null context");
                            } else {
                                String [] scanPermission = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    scanPermission =  new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT};
                                }
                                hasScanPermission = PermissionManager.getInstance().hasPermissions(context, scanPermission);
                            }
                            if (!hasScanPermission) {
                                Log.w(TAG, "startScanBle: bluetooth permission is not granted!");
                            }

                            // 开始扫描
                            if ( (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) && hasScanPermission) {
                                // With no permission or context this is skipped, so the flag stays
                                // false and a later call can try again.
                                scanning = true;
                                leScanner.startScan(scanCallback);
                            }
                        }catch (Exception e){e.printStackTrace();}
                    }
                }
            }
        }
    }

    /**
     * 延迟停止扫描
     * @param delayMillis
     */
    public final void stopScanDelayed(long delayMillis) {
        // Both fields are set only in onCreate, so before that, or with no manager, nothing is
        // stopped.
        if (bluetoothAdapter == null || bluetoothManager == null) {
            return;
        }
        // scanning is cleared at once even when the stop is deferred. For example, after
        // stopScanDelayed(3000), a startScanBle at 1 s may start again, and its
        // removeMessages(105) cancels the deferred stop.
        handler.removeMessages(105);
        scanning = false;
        if (delayMillis > 0) {
            handler.sendEmptyMessageDelayed(105, delayMillis);
        } else {
            stopScanBle();
        }
    }

    /**
     * 停止扫描
     */
    public final void stopScanBle() {
        // stopScan is only called while the adapter is on and a scanner exists; foundDevice and
        // pending code 103 are reset either way.
        if (bluetoothAdapter != null && bluetoothManager != null && bluetoothAdapter.isEnabled() && scanCallback != null && leScanner != null) {
            leScanner.stopScan(scanCallback);
        }
        // startScanBle scans only while foundDevice is false, so clearing it lets the next call
        // scan again.
        BleSession.getInstance().foundDevice = false;

        handler.removeMessages(103);
    }

    /**
     * 已经扫描到的缓存设备
     * @param bleDevice
     */
    public final void cacheDevice(BleBaseDevice bleDevice) {
        // 过滤没有蓝牙名称的设备
        if (bleDevice.getBluetoothDevice() == null || TextUtils.isEmpty(bleDevice.getDeviceName())) {
            return;
        }

        // Devices without a BluetoothDevice or name were dropped above. An address already in the
        // map keeps its first entry, unlike updateDevice, which refreshes it.
        String pName = PlayerSetup.getInstance().getModelName( bleDevice.getBluetoothDevice().getName());
        String bleName = bleDevice.getBluetoothDevice().getName();
        bleDevice.setProductName(pName);
        bleDevice.setBleName(bleName);

        // 添加新的设备，使用地址作为唯一标识符
        if (!devicesByAddress.containsKey(bleDevice.getBluetoothDevice().getAddress())) {
            devicesByAddress.put(bleDevice.getBluetoothDevice().getAddress(), bleDevice);
        }
    }

    /**
     * 收集当前已配对且已连接的设备
     */
    public final void collectConnectedDevices()
    {
        // Rebuilds connectedDevices from bonded devices whose name SteadyDevice accepts and whose
        // isConnected, called by reflection, returns true. Any exception, such as
        // NoSuchMethodException, is swallowed and ends the loop, leaving the list partly filled.
        if (bluetoothAdapter != null) {
            connectedDevices.clear();
            try {
                Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
                Set<BluetoothDevice> bluetoothDevices = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice device : bluetoothDevices) {
                    if (device != null && device.getName() != null) {
                        boolean supportedModel = SteadyDevice.isSupportedModel(device.getName());
                        if (supportedModel) {
                            Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                            method.setAccessible(true);//设置accessible标记未true，才可以访问私有方法和属性实例
                            Object result = isConnectedMethod.invoke(device);
                            boolean isConnected = (boolean) result;
                            if (isConnected) {
                                device.getName();
                                connectedDevices.add(new BluetoothPairDevice(device, true, 0));
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 更新设备
     * @param deviceSignal
     * @param device
     * @param isPair
     */
    public final void updateDevice(int deviceSignal, BluetoothDevice device, boolean isPair) {
        // 跳过未知设备
        if (device == null || TextUtils.isEmpty(device.getName())) {
            return;
        }

        String pName = PlayerSetup.getInstance().getModelName( device.getName());
        String bleName = device.getName();

        // For a known address, the stored object gets the new signal, pair flag and name, while
        // its product name and BluetoothDevice keep their first values. A new address gets a fresh
        // entry with all fields set.
        if (devicesByAddress.containsKey(device.getAddress())){// 更新一个已知设备
            BleBaseDevice baseDevice = devicesByAddress.get(device.getAddress());
            devicesByAddress.remove(device.getAddress());
            baseDevice.setSignal(deviceSignal);
            baseDevice.setPair(isPair);
            baseDevice.setBleName(bleName);
            devicesByAddress.put(device.getAddress(), baseDevice);
        } else {//添加新的设备
            BleBaseDevice baseDevice = new BleBaseDevice();
            baseDevice.setSignal(deviceSignal);
            baseDevice.setPair(isPair);
            baseDevice.setBluetoothDevice(device);
            baseDevice.setProductName(pName);
            baseDevice.setBleName(bleName);
            devicesByAddress.put(device.getAddress(), baseDevice);
        }

        // Every accepted update posts the full list, so subscribers get a new snapshot per scan
        // result; nameless devices post nothing.
        EventBus.getDefault().post(getDevices());
    }
}
