/*
 * Bound Android service holding one GATT link to the device at address. connect only asks an
 * unbonded device to bond, and otherwise calls connectGatt, which replaces gatt with a new client
 * reporting to gattCallback. Outgoing commands pass through messageQueue, guarded by the service's
 * own monitor: sendMessage appends, removeFirstMessage drops the head and removeMessagesOfType
 * filters. writeData performs the characteristic write and attempts it only while the server
 * reports connected and PhoneStateManager allows writes. The receiver from onCreate is removed in
 * unbindService or onDestroy, and the client is closed in onUnbind or onDestroy.
 */
package com.calvetec.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.SharedBroadcastReceiver;

import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.BleMessage;
import com.calvetec.camera2.camera.MessageHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.PhoneStateManager;

import player.setup.PlayerSetup;

import debug.DebugLog;

import app.util.AppUtil;

import app.ble5.BleBinder;
import app.ble5.BleGattCallback;
import app.ble5.SendCommandTask;

public class BleSocketService extends Service {

    /**
     * Set to this at the end of onCreate; connect returns early while it is null.
     */
    public BleSocketService context;

    public BluetoothManager bluetoothManager = null;
    public BluetoothAdapter bluetoothAdapter = null;
    /**
     * Last address given to connect or connectGatt; it is set before their checks, so it changes
     * even when they return early.
     */
    public String address = "";
    public BluetoothGatt gatt = null;
    public BluetoothGattCharacteristic txCharacteristic;
    public BluetoothGattCharacteristic rxCharacteristic;

    public byte[] dataBuffer;
    public int dataCount;

    // 监听接口与关闭句柄
    public SendCommandTask eventListener;
    public Timer timer;

    // 连接状态句柄
    public final BleGattCallback gattCallback = new BleGattCallback(this);
    public final StringBuilder logBuffer = new StringBuilder();
    public boolean connected = false;
    /**
     * Set by writeData from the platform result, and only when a write is actually attempted;
     * refused calls leave it unchanged.
     */
    public boolean written = false;
    /** True while the send timer runs, so a repeated connect event starts no second one. */
    public boolean writing = false;

    // 待发送的消息队列
    public final ArrayList messageQueue = new ArrayList();

    /**
     * The standard Client Characteristic Configuration descriptor (0x2902) from the Bluetooth
     * specification, which is written to turn notifications on.
     */
    private final static UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // 系统接收消息句柄
    public SharedBroadcastReceiver stateReceiver;

    //蓝牙消息处理 原生handler
    public final MessageHandler handler = new MessageHandler(this, Looper.myLooper(), 14);
    /**
     * Message codes for handler, which is bound to the looper of the thread constructing the
     * service, the main thread for a platform-created service.
     */
    public static final int MSG_CONNECT_TIMEOUT = 100;//连接超时
    public static final int MSG_WRITE_TIMEOUT = 200;//写超时

    public final SocketBinder binder = new SocketBinder();

    /** Binder handed to BleServerManager's socketConnection; gives it this service. */
    public final class SocketBinder extends android.os.Binder {
        public BleSocketService getService() {
            return BleSocketService.this;
        }
    }

    /** Largest payload of one write: the default ATT MTU of 23 less its 3-byte header. */
    public int maxPacketSize = 20;

    /**
     * Drops the queued messages and disconnects the GATT link; the client stays in gatt for
     * onUnbind or onDestroy to close.
     */
    public final void disconnect() {
        // Clears the queue under the same monitor as sendMessage and removeFirstMessage, so a
        // sender never sees a half-cleared list.
        synchronized (this) {
            messageQueue.clear();
        }
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Nulling gatt after close makes writeData refuse and stops onDestroy from closing it
        // again.
        if (gatt != null) {
            gatt.close();
            gatt = null;
            DebugLog.getInstance().supportDebugLog("BluetoothGatt::close()", true);
        }
        return super.onUnbind(intent);
    }

    /**
     * 根据配对状态生成设备信息
     */
    public static BleBaseDevice createDevice(BleSocketService service, boolean isPair, BluetoothDevice device) {
        // Returns no new object: the server's current device is updated in place, so callers and
        // the server share one instance. device must be non-null.
        BleBaseDevice baseDevice = BleServerHolder.server.getCurrentDevice();
        baseDevice.setBluetoothDevice(device);
        String productName = PlayerSetup.getInstance().getModelName(device.getName());
        baseDevice.setBleName(device.getName());
        baseDevice.setProductName(productName);
        baseDevice.setPair(isPair);
        return baseDevice;
    }

    /**
     * 根据连接状态生成设备信息
     */
    public static BleBaseDevice createStatusDevice(BleSocketService service, BleConnectStatus status, BluetoothDevice device) {
        // Makes the same in-place update of the current device, also setting status and always
        // clearing the pair flag.
        BleBaseDevice baseDevice = BleServerHolder.server.getCurrentDevice();
        baseDevice.setConnectStatus(status);
        baseDevice.setBluetoothDevice(device);
        String productName = PlayerSetup.getInstance().getModelName(device.getName());
        baseDevice.setBleName(device.getName());
        baseDevice.setProductName(productName);
        baseDevice.setPair(false);
        return baseDevice;
    }

    public static void removeFirstMessage(BleSocketService service) {
        // An empty queue is left as it is, so an extra call after the last message does nothing.
        synchronized (service) {
            if (service.messageQueue.size() > 0) {
                service.messageQueue.remove(0);
            }
        }
    }

    /** Queues a message; SendCommandTask writes the queue out, oldest first. */
    public final void sendMessage(BleMessage message) {
        synchronized (this) {
            messageQueue.add(message);
        }
    }

    public final void removeMessagesOfType(BleMessage.Type type) {
        synchronized (this) {
            // Removing through the iterator is what allows deletion while walking the ArrayList
            // without ConcurrentModificationException; null entries are kept.
            try {
                Iterator iterator = messageQueue.iterator();
                while (iterator.hasNext()) {
                    BleMessage message = (BleMessage) iterator.next();
                    if (message != null && message.getType() == type) {
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        //接收系统消息
        stateReceiver = new SharedBroadcastReceiver(this, 10);
        DebugLog.getInstance().supportDebugLog("StateReceiver: " + stateReceiver.toString(), true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(stateReceiver, filter);

        String phoneBrand = Build.BRAND;
        String phoneModel = Build.MODEL;
        DebugLog.getInstance();

        String TABLE_OPPO_MODEL1 = "PACM00";
        String TABLE_OPPO_MODEL2 = "PCDM10";
        if (phoneBrand.equals("OPPO")) {
            if (phoneModel.indexOf(TABLE_OPPO_MODEL1) == -1) {
                phoneModel.indexOf(TABLE_OPPO_MODEL2);
            }
        } else if (phoneBrand.equals("MEIZU")) {
            phoneModel.replace(" ", "").indexOf("15Plus");
        } else if (phoneBrand.equals("Redmi")) {
            phoneModel.equalsIgnoreCase("Redmi Note 8 Pro");
        }

        DebugLog.getInstance().supportDebugLog("BLUETOOTH Attempt: " + "A", true);
        // On failure the manager or adapter stays null, and connect later returns early on the
        // null adapter.
        initBluetooth(this);

        this.context = this;
    }

    public final void initBluetooth(Context service) {
        // The manager is fetched once and reused, while the adapter is re-read on every call. Both
        // failures only log.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) service.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                DebugLog.getInstance().supportDebugLog("Unable to initialize BluetoothManager.", false);
                return;
            }
        }

        bluetoothAdapter = this.bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            DebugLog.getInstance().supportDebugLog("Unable to obtain a BluetoothAdapter.", false);
            return;
        }
    }

    /**
     * 连接
     * @param service
     * @param address
     */
    public final void connect(BleSocketService service, String address) {
        this.address = address;

        // Any previous client is closed before a new one is made; the field keeps the closed
        // object until connectGatt replaces it.
        if(gatt != null) {
            try {
                gatt.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 检测蓝牙设备是否可用
        if (this.context == null || bluetoothAdapter == null) {
            return;
        }

        PhoneStateManager.getInstance().pairing = false;
        //检测安卓与蓝牙设备的已配对状态
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // Without the Bluetooth permissions nothing more happens. BOND_NONE requests bonding and
        // opens no GATT link here, unless createBond throws, in which case it connects directly.
        // BONDED logs the matching bonded device and then connects. BONDING and other states
        // connect at once.
        if(BleServerManager.hasBluetoothPermissions(context)) {
            int boundState = device.getBondState();
            if(device.getBondState() == BluetoothDevice.BOND_NONE) {
                try {
                    PhoneStateManager.getInstance().pairing = false;
                    device.createBond();
                } catch (Throwable e) {
                    e.printStackTrace();
                    Log.w("BleSocketService", "parisBluetooth: error....");
                    connectGatt(this.context, device.getAddress());
                    PhoneStateManager.getInstance().pairing = false;
                }
            } else if(device.getBondState() == BluetoothDevice.BOND_BONDED) {
                String address2 = device.getAddress();

                // This loop only writes debug lines, calling the isConnected method by reflection
                // for each bonded device matching the address; from the second match on, the log
                // flag is forced true. Failures are swallowed, and the connect below still runs.
                try {
                    Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState");
                    Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                    int i = 0;
                    for (BluetoothDevice d : bondedDevices) {
                        if (d.getAddress().equalsIgnoreCase(address2)) {
                            Method method2 = BluetoothDevice.class.getDeclaredMethod("isConnected");
                            method.setAccessible(true);//设置accessible标记未true，才可以访问私有方法和属性实例
                            Object isConnected = method2.invoke(d);
                            boolean flag = (boolean) isConnected;

                            if(i > 0) flag = true;

                            DebugLog.getInstance().supportDebugLog("paied device (connected ," + String.valueOf(i) + "): " + d.getName(),flag );
                            i++;
                        }
                    }
                }catch (Exception e){

                }

                connectGatt(this.context, device.getAddress());
            } else {
                connectGatt(this.context, device.getAddress());
            }
        }
    }

    @Override
    public final boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    @Override
    public final void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        // When a client exists it is only disconnected, not closed; the "not initialized" log runs
        // only when there is no adapter or no client.
        unregisterReceiver(stateReceiver);

        if(this.bluetoothAdapter != null) {
            if(this.gatt != null) {
                this.gatt.disconnect();
                return;
            }
        }

        DebugLog.getInstance().supportDebugLog("BluetoothAdapter not initialized", true);
    }

    @Override
    public final void onDestroy() {
        if (stateReceiver != null) {
            try {
                unregisterReceiver(stateReceiver);
            } catch (IllegalArgumentException e) {
                // Already unregistered by unbindService.
            }
        }
        // The client is closed but the field is not cleared; when onUnbind has already nulled it,
        // this step is skipped.
        if (gatt != null) {
            gatt.close();
        }
        super.onDestroy();
    }

    /**
     * 连接服务
     * @param service         服务
     * @param mBluetoothDeviceAddress    蓝牙地址
     */
    public final void connectGatt(BleSocketService service, String mBluetoothDeviceAddress) {
        PhoneStateManager.getInstance().pairing = false;
        this.address = mBluetoothDeviceAddress;

        AppUtil.getBooleanPref(context, "BLE_CONNECT_RECORD_STATE", false);

        // With no adapter the call only initialises Bluetooth and returns, so the caller must call
        // again to connect.
        if (bluetoothAdapter == null) {
            initBluetooth(service);
            return;
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mBluetoothDeviceAddress);
        if (device == null) {
            DebugLog.getInstance().supportDebugLog("Device not found.  Unable to connect.", true);
            return;
        }

        // autoConnect false asks for a direct connection attempt now rather than waiting for the
        // device to appear; results arrive on gattCallback. An exception leaves gatt at its old
        // value.
        try {
            boolean nonAutoConnect = false;
            gatt = device.connectGatt(service, nonAutoConnect, gattCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送命令
     * @param data 字节
     * @return
     */
    public final boolean writeData(byte[] data) {
        // Returns false without writing when gatt or data is null, rxCharacteristic is unset, the
        // server is not connected, or writes are not allowed. From Android 13 (TIRAMISU) the
        // status-code API is used and SUCCESS maps to true; earlier versions set the value on the
        // characteristic and use the boolean result. true only means the write was initiated.
        if (gatt != null && data != null) {
            if (rxCharacteristic == null) {
                Log.w("BleSocketService", "Rx charateristic not found!");
                return false;
            }

            if (BleServerHolder.server.isConnected() && PhoneStateManager.getInstance().writable) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    int status = gatt.writeCharacteristic(rxCharacteristic, data, rxCharacteristic.getWriteType());
                    written = (status == BluetoothStatusCodes.SUCCESS);
                } else {
                    rxCharacteristic.setValue(data);
                    written = gatt.writeCharacteristic(rxCharacteristic);
                }
                return written;
            }
            return false;
        }
        Log.w("BleSocketService", "Rx mBluetoothGatt not found!");
        return false;
    }


    /**
     * Base unit of 20 ms from which the send timer's first delay and period are derived.
     */
    public final long timeoutMillis = 20;
    /**
     * 20 ms × 6 = 120 ms: the send timer's first delay.
     */
    public long delayMillis = timeoutMillis * 6;

    /** Period in ms of the send timer; read from the BLE_SEND_SPEED setting on each connection. */
    public long sendInterval = timeoutMillis;

}
