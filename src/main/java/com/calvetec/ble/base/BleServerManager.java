/*
 * A process-wide singleton that binds a BLE socket service and a scan service, then routes
 * connecting, scanning and data sending through them. start binds both services once;
 * socketService and scanService stay null until their ServiceConnection callbacks run, and until
 * then the methods that need them only log or do nothing. Connection progress is tracked in two
 * places: connectStatus on the manager, which setConnectStatus changes, and the status stored on
 * the shared BleBaseDevice, which the connect methods set to CONNECTING. setConnectStatus drives
 * scanning and, two seconds after a connection, a device check on the main-thread handler.
 * Outgoing data is split into chunks no larger than the socket service's maxPacketSize.
 */
package com.calvetec.ble.base;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.calvetec.hohempro.view.PermissionManager;
import app.core.device.state.BleRuntimeState;
import app.core.device.state.DeviceCheckSettings;
import app.core.device.state.DeviceChecker;
import app.ble2.SteadyDevice;
import player.setup.PlayerSetup;
import hex.HexUtils;

import com.calvetec.bean.BleAcceptState;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.BleMessage;
import com.calvetec.service.BleScanService;
import com.calvetec.service.BleSocketService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//蓝牙服务管理类
public class BleServerManager {


    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile BleServerManager instance;

    public static BleServerManager getInstance() {
        if (instance == null) {
            synchronized (BleServerManager.class) {
                if (instance == null) {
                    instance = new BleServerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Held weakly so the manager does not keep the caller's Context alive; getContext returns null
     * before start runs or once the context has been collected.
     */
    public WeakReference<Context> contextRef;
    public final Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    /**
     * Also serves as start's one-time guard: while it is non-null, start binds neither service
     * again.
     */
    public Intent bindIntent = null;

    public BleSocketService socketService = null;

    public BleScanService scanService;
    /**
     * Zero keeps the socket service's own sendInterval in sendDataInChunks; any other value
     * overwrites that interval before each chunk is written.
     */
    public int sendDelay = 0;
    /**
     * Manager-level status read by isBleConnected and the send methods; setConnectStatus changes
     * it, and it is separate from the status held on the device object.
     */
    public BleConnectStatus connectStatus = BleConnectStatus.BLE_DISCONNECT;
    public BleBaseDevice device;
    /**
     * Creates an empty BleBaseDevice on first use so callers never get null; later calls return
     * the same object until device is reassigned.
     */
    public BleBaseDevice getDevice() {
        if (device == null) {
            device = new BleBaseDevice();
        }
        return device;
    }

    //获取服务的产品名称
    public String getProductName() {
        String serviceProductName = "";
        // A null product name on the device yields an empty string, and the name mapping is never
        // consulted.
        if (getDevice().getProductName() == null) {
            return "";
        }
        serviceProductName = device.getProductName();
        //设备的内部名称 字符串比较时 需要转换为 App 的 产品名称
        serviceProductName = PlayerSetup.getInstance().getProductNameByDeviceName(device.getBleName());
        return serviceProductName;
    }


    /**
     * 同类产品种寻找 信号最强的
     * @param curMinRssiDevice 当前信号最强的产品
     * @return 同类产品中信号最强的一个
     */
    public BleBaseDevice findStrongestSameProduct(BleBaseDevice curMinRssiDevice) {

        Log.i("BleServerManager", "同类产品种寻找最强的信号的蓝牙连接===>");
        Log.i("BleServerManager", "当前名称 ： " + curMinRssiDevice.getBleName() + " 信号" + curMinRssiDevice.getSignal());
        BleBaseDevice bleDevice = null;
        if (scanService != null) {
            String productName = curMinRssiDevice.getProductName();
            List<BleBaseDevice> devices = scanService.getDevices();
            // Keeps devices whose product name matches, ignoring case; the given device is among
            // them if it is in the scan list.
            List<BleBaseDevice> sameProductDevices = new ArrayList<>();
            for (int i = 0; i < devices.size(); i++) {
                BleBaseDevice d = devices.get(i);
                if (d.getProductName().equalsIgnoreCase(productName)) {
                    sameProductDevices.add(d);
                }
            }
            // bleDevice stays null if the scan service is unbound, no device matches, or anything
            // inside this block throws.
            try {
                if (sameProductDevices.size() > 0) {
                    //冒泡排序 --- 信号强度最大的设备排在最后
                    for (int i = 0; i < sameProductDevices.size() - 1; i++) {
                        // Each pass i leaves the smallest remaining signal at index i, swapping
                        // whenever a later entry is smaller, so the list ends up ascending.
                        // Example: signals -70, -50, -60 become -70, -60, -50, and the last one
                        // (-50) is picked.
                        for (int j = i; j < sameProductDevices.size(); j++) {
                            if (sameProductDevices.get(i).getSignal() > sameProductDevices.get(j).getSignal()) {
                                BleBaseDevice d = sameProductDevices.get(i);
                                sameProductDevices.set(i, sameProductDevices.get(j));
                                sameProductDevices.set(j, d);
                            }
                        }
                    }
                    bleDevice = sameProductDevices.get(sameProductDevices.size() - 1);
                }
            } catch (Exception e) {

            }
        }
        if (bleDevice != null) {
            Log.i("BleServerManager", " 帅选后的名称 ： " + bleDevice.getBleName() + " 信号" + bleDevice.getSignal());
        }
        return bleDevice;
    }



    /**
     * Reflects connectStatus only, not the status stored on the device.
     */
    public boolean isBleConnected() {
        return connectStatus == BleConnectStatus.BLE_CONNECTED;
    }

    public void setAcceptState(BleAcceptState bleAcceptState) {
        String log = "setBleAcceptState: ----------- " + bleAcceptState + "------------";
        acceptState = bleAcceptState;
    }

    /**
     * Synchronized so that, with bindIntent as the guard, concurrent calls bind the services once.
     * The context is stored before the null check, so a null argument also clears getContext.
     * Missing Bluetooth permissions abort before binding and leave bindIntent null, so a later
     * call can retry.
     */
    public synchronized void start(final Context context) {
        String log = "start: " + context + ", " + this.bindIntent;
        contextRef = new WeakReference<>(context);
        if (context == null) return;
        if (!checkBluetoothPermission()) return;
    //启动服务
        if (bindIntent == null) {
            bindIntent = new Intent(context, BleSocketService.class);
            // BIND_AUTO_CREATE creates the service if needed; socketService is set only later, in
            // socketConnection's callback.
            context.bindService(bindIntent, socketConnection, Context.BIND_AUTO_CREATE);

            String scanLog = "startScanNearBleDevices: " + context;
            Intent scanIntent = new Intent(context, BleScanService.class);
            // scanService likewise stays null until scanConnection's callback runs.
            context.bindService(scanIntent, scanConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * Records STOP_SCAN and passes the delay on only when the scan service is bound.
     */
    public void stopScan(long delay) {
        if (scanService != null) {
        //停止扫描
            bleScanType = BleScanType.STOP_SCAN;
            scanService.stopScanDelayed(delay);
        }
    }

    /**
     * Returns at once if the device is already CONNECTING or BLE_CONNECTED, so a second connect is
     * not started. Otherwise the device is marked CONNECTING even when the context or service is
     * missing, and later calls then return early until that status changes.
     */
    public void connectSocketBle(String address) {
        String log = "systemSocketConnectBle: " + address + " -> " + device;
        BleBaseDevice browser = getInstance().getDevice();
        if (browser.getConnectStatus() == BleConnectStatus.CONNECTING
            || browser.getConnectStatus() == BleConnectStatus.BLE_CONNECTED) return;
    //连接设备
        if (getContext() != null && socketService != null) {
            socketService.connect(socketService, address);
        } else {
            Log.w("BleServerManager", "systemSocketConnectBle: context or service is null");
        }
        browser.setConnectStatus(BleConnectStatus.CONNECTING);
        device = browser;
        if (scanService != null) {
            // Hands the CONNECTING device to the scan service's cache.
            scanService.cacheDevice(browser);
        }
    }

    /**
     * Returns a new empty list when the scan service is unbound; otherwise it returns whatever
     * list the service gives.
     */
    public  List<BleBaseDevice> getScanDevices() {
        List<BleBaseDevice> list = new ArrayList<>();
        if (scanService != null) {
            list = scanService.getDevices();
        }
        return list;
    }


    public void resetScan() {
        if (scanService != null) {

        // Removing queued 103 messages first means repeated calls collapse into one pending reset
        // on the scan handler.
        scanService.handler.removeMessages(103);
        Message message = scanService.handler.obtainMessage();
        message.what = 103;
        scanService.handler.sendMessage(message);
        }

    }

    /**
     * Uses the same ascending sort as findStrongestSameProduct, applied to the list from
     * getDevices, so the last element has the largest getSignal value. It returns null when the
     * service is unbound, the list is empty or the sort throws.
     */
    public BleBaseDevice findStrongestDevice() {
        BleBaseDevice curMinRssiDevice = null;
        if (scanService != null) {
            List<BleBaseDevice> devices = scanService.getDevices();
            try {
                if (devices.size() > 0) {
                    //冒泡排序 --- 遍历得出 信号强度最大的设备
                    for (int i = 0; i < devices.size() - 1; i++) {
                        for (int j = i; j < devices.size(); j++) {
                            if (devices.get(i).getSignal() > devices.get(j).getSignal()) {
                                BleBaseDevice d = devices.get(i);
                                devices.set(i, devices.get(j));
                                devices.set(j, d);
                            }
                        }
                    }
                    curMinRssiDevice = devices.get(devices.size() - 1);
                }
            } catch (Exception e) {
            }
        }
        return curMinRssiDevice;
    }

    /**
     * When true, connectDevice refuses every request, a new connection does not stop scanning, and
     * startScanOperation may scan while connected.
     */
    public boolean isStartAutoScanModule = false;
    /** 连接设备  --  连接服务 */
    public boolean connectDevice(String address) {
        // Returns true when a connect was issued or handed to connectSocketBle. Returns false when
        // auto-scan mode is on or the same address is already connected or connecting.
        boolean  startAutoScanMode = getInstance().isStartAutoScanModule;
        BleBaseDevice browser = getInstance().getDevice();
        Log.i("BleTextLog", " address :" + address
                + " \n isStartAutoScanModule : " + startAutoScanMode);

        if (startAutoScanMode == false) {
        //未连接， 则先连接蓝牙
            if (browser.getBluetoothDevice() == null) {
                connectSocketBle(address);
                return true;
            }
            //判断 连接的蓝牙设备 是否一致
            if (getInstance().getDevice().getBluetoothDevice().getAddress().equals(address)) {
                if (browser.getConnectStatus() == BleConnectStatus.BLE_CONNECTED) {
                    return false;
                }
                 //正在连接中
                if (browser.getConnectStatus() == BleConnectStatus.CONNECTING) {
                    return false;
                }

                // Scanning is stopped right before the connect to the known device.
                getInstance().stopScan(0);  //关闭扫描
                browser = getInstance().getDevice();
            //当前设备状态 -- 为 连接中
                browser.setConnectStatus(BleConnectStatus.CONNECTING);
                device = browser;
                if (scanService != null) {
                    scanService.cacheDevice(browser);
                }

                //连接蓝牙
                if (getContext() != null && socketService != null) {
                    socketService.connect(socketService, address);
                } else {
                    Log.w("BleServerManager", "bindConnectGattServer: context or service is null");
                }
                return true;
            } else {
                // 未连接， 则先连接蓝牙
                connectSocketBle(address);
                // A different address goes through connectSocketBle; true is returned even if that
                // method exits early because the device is already connecting.
                return true;
            }
        } else {
            return false;
        }
    }



    /**
     * Sends the data as a single NORMAL message with no splitting. Nothing is sent unless
     * connectStatus is BLE_CONNECTED, and only an unbound service is logged.
     */
    public void sendData(byte[] data) {

        if (BleServerManager.getInstance().connectStatus == BleConnectStatus.BLE_DISCONNECT)
            return;
        if (socketService != null && connectStatus == BleConnectStatus.BLE_CONNECTED) {
            socketService.sendMessage(new BleMessage(data, BleMessage.Type.NORMAL));
         } else if(socketService == null){
            Log.w("BleServerManager", "service is null " + HexUtils.toHex(data));
         }
   }

    //根据设备型号更新稳态模型参数
    public void prepareSteadyModel(BleBaseDevice device) {
        // The device name serves both as the cache key and as the source of the prefix; an
        // unchanged name leaves the current model as it is.
        String model = device.getDeviceName();
        if (model.equals(steadyModel.bluetoothName))
            return;

        Log.d("BleServerManager", "prepareISteadyModel: new device model");
        steadyModel.reset();
        // Maps the name prefix, checked top to bottom, to a numeric id, and unmatched names give
        // 0. Example: a name starting with SV2 gives 3, and one starting with iM6 gives 35, the
        // same id as iSM.
        steadyModel.deviceId = (byte)(model.startsWith("iSX") ? 1 :
                                           model.startsWith("SX2") ? 2 :
                                               model.startsWith("SV2") ? 3 :
                                                   model.startsWith("iSE") ? 4 :
                                                       model.startsWith("V2S") ? 5 :
                                                           model.startsWith("iSQ") ? 17 :
                                                               model.startsWith("iSM") ? 35 :
                                                                   model.startsWith("iM5") ? 34 :
                                                                       model.startsWith("iM6") ? 35 :
                                                                           model.startsWith("MT2") ? 36 :
                                                                               model.startsWith("PR04") ? 49 :
                                                                                   0);
        // Uses the same prefixes for the model string, with an empty string for unmatched names;
        // for example SV2 gives isv02 and PR04 gives pro401.
        steadyModel.model = model.startsWith("iSX") ? "isx01" :
                                    model.startsWith("SX2") ? "isx02" :
                                        model.startsWith("SV2") ? "isv02" :
                                            model.startsWith("V2S") ? "isv03" :
                                                model.startsWith("iSE") ? "ise01" :
                                                    model.startsWith("iSQ") ? "isq01" :
                                                        model.startsWith("iSM") ? "im01" :
                                                            model.startsWith("iM5") ? "im501" :
                                                                model.startsWith("iM6") ? "im601" :
                                                                    model.startsWith("MT2") ? "imt201" :
                                                                        model.startsWith("PR04") ? "pro401" :
                                                                            "";
        steadyModel.deviceType = SteadyDevice.modelToType(model);
        // Stored last, so a later call with this same name returns early.
        steadyModel.bluetoothName = model;
    }

    /**
     * Final and shared; prepareSteadyModel fills its fields in place, and disconnectSocket resets
     * it.
     */
    public final SteadyDevice steadyModel = new SteadyDevice();

    /**
     * Logs and drops the data when the service is unbound or the link is not connected; otherwise
     * it splits the data through sendBytesToSocket.
     */
    public void sendNormalData(final byte[] data) {
        if (socketService == null) {
            Log.i("BleServerManager", " mService ==null ");
            return;
        }
        if (isBleConnected()) {
            BleRuntimeState.getInstance();
            sendBytesToSocket(data, BleMessage.Type.NORMAL);
        } else {
            Log.i("BleServerManager", " 蓝牙发送数据 服务中 蓝牙连接失败  " +connectStatus);
        }
    }

    /**
     * Splits the data into chunks of at most maxPacketSize and queues each as a message of the
     * given type. Example: 50 bytes with maxPacketSize 20 gives count ceil(2.5)=3 and chunks of
     * 20, 20 and 10 from offsets 0, 20 and 40. An empty array still gives count 1 and one
     * zero-length message; null data sends nothing.
     */
    public void sendBytesToSocket(byte[] data, BleMessage.Type type) {
        if (!isBleConnected()) return;
        if (socketService != null && data != null) {
            int maxByte = socketService.maxPacketSize;
            int count = 0;
            if (data.length > maxByte) {
                count = (int) Math.ceil((float) data.length / maxByte);
            } else {
                count = 1;
            }
            for (int i = 0; i < count; i++) {
                // Only the last chunk takes the remainder; every earlier chunk is full size.
                int length = ((i + 1 < count) ? maxByte :
                                  data.length - i * maxByte);
                byte[] dataItem = new byte[length];
                System.arraycopy(data, i * maxByte, dataItem, 0, length);
                socketService.sendMessage(new BleMessage(dataItem, type));
            }
        }
    }

    /** 停止socket Ble发送消息 */
    public void disconnectSocket() {
        // Does nothing while the socket service is unbound; otherwise resets the steady model
        // before disconnecting.
        if (socketService != null) {
            steadyModel.reset();
            socketService.disconnect();
        }
    }
    /**
     * Writes chunks straight through writeData and sleeps sendInterval milliseconds after each
     * one, blocking the calling thread for about count times that interval. Unlike
     * sendBytesToSocket, empty data gives count 0 and nothing is written. The return value is the
     * chunk count, including chunks that were only logged because the link was down.
     */
    public int sendDataInChunks(byte[] data) {
        if (socketService == null) {
            Log.i("BleServerManager", " mService ==null ");
            return 0;
        }
        int maxByte = socketService.maxPacketSize;
        int count = (int) Math.ceil((float) data.length / maxByte);

        for (int i = 0; i < count; i++) {
            int length = ((i + 1 < count) ? maxByte :
                              data.length - i * maxByte);
            byte[] dataItem = new byte[length];
            System.arraycopy(data, i * maxByte, dataItem, 0, length);

            if (socketService == null) {
                Log.i("BleServerManager", " mService ==null ");
            } else if (isBleConnected()) {
                BleRuntimeState.getInstance();

                if (getInstance().sendDelay != 0) {
                    // A nonzero sendDelay overwrites the service's interval, and the new interval
                    // stays on the service.
                    socketService.sendInterval = getInstance().sendDelay;
                }
                socketService.writeData(dataItem);
                try {
                    Thread.sleep(socketService.sendInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("BleServerManager", " 蓝牙发送数据 服务中 蓝牙连接失败  "+connectStatus);
                    Log.i("BleMessgeLog", "发送数据中蓝牙中断:" + HexUtils.toHex(dataItem));
                }
        }
        return count;
    }


    /**
     * stopScan and startScanOperation update this; in this class it is otherwise read only in a
     * log string.
     */
    public BleScanType bleScanType = BleScanType.START_SCAN;

    /**
     * Bound to the main looper, so the delayed device check runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Marks the connection settled before anything else, even when checking is disabled;
            // the check itself runs only if the link is still connected when the message fires.
            if (message.what == checkMessageWhat) {
                BleRuntimeState.getInstance().connectionSettled = true;
                if (DeviceCheckSettings.getInstance().checkEnabled) {
                    if (isBleConnected()) {
                        DeviceChecker.getInstance().check();
                    }
                }
            }
        }
    };

    /**
     * Message id that setConnectStatus uses to post and cancel the delayed check and that the
     * handler uses to recognize it.
     */
    public int checkMessageWhat = 100654;
    /**
     * On BLE_CONNECTED, stops scanning unless auto-scan mode is on, then restarts a 2000 ms timer
     * for the device check. Any other status asks the scan service to reset and cancels a pending
     * check. Example: connecting and then dropping within 2 s means the check never runs.
     */
    public void setConnectStatus(BleConnectStatus connectStatusP) {
        connectStatus = connectStatusP;
        Log.i("BleConnectStatusText ", " connectStatus : " + connectStatusP);

        Log.i("TextProLog", "connectStatus " + connectStatus + " isRunCancelBond  "
                + BleRuntimeState.getInstance().isRunCancelBond + " isStartAutoScanModule  " + getInstance().isStartAutoScanModule);

        if (connectStatus == BleConnectStatus.BLE_CONNECTED) {
            Log.i("TextProLog", "==========> " + "");
            if (!isStartAutoScanModule) {
                stopScan(0);
            }
            handler.removeMessages(checkMessageWhat);
            handler.sendEmptyMessageDelayed(checkMessageWhat,2000);
        } else {
            resetScan();
            handler.removeMessages(checkMessageWhat);
        }
    }

    /**
     * Returns true when there is no context, or on Android versions before 12 (S), where these
     * runtime permissions do not exist. Otherwise it returns true only if scan, connect and
     * advertise are all granted, and it stops at the first missing one.
     */
    public final boolean checkBluetoothPermission() {
        final Context context = getContext();
        if (context == null) return true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
        final String[] permissions = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE
        };
        PermissionManager.getInstance();
        PackageManager packageManager = context.getPackageManager();
        boolean allGranted = true;
        for (String permission: permissions) {
            if (packageManager.checkPermission(permission, context.getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                Log.w("BleServerManager", "isBluetoothPermission: bt permissions are not granted!");
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    /** 开始BLE扫描 */
    public void startScanOperation() {
        // While connected, scanning starts only in auto-scan mode; when not connected it always
        // starts, as long as the scan service is bound.
        if (scanService != null) {
            if(connectStatus == BleConnectStatus.BLE_CONNECTED) {
                String log = "startScanOperationBle: isStartAutoScanModule  " + isStartAutoScanModule + "bleScanType  " + bleScanType;

                if(isStartAutoScanModule) {
                    scanService.startScanBle();
                    bleScanType = BleScanType.START_SCAN;
                }
            } else {
                scanService.startScanBle();
                bleScanType = BleScanType.START_SCAN;
            }
        }
    }

    /**
     * Sets socketService once binding completes and clears it when the connection to the service
     * is lost; the null checks elsewhere rely on this.
     */
    public ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            socketService = ((BleSocketService.SocketBinder)binder).getService();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            socketService = null;
        }
    };
    /**
     * Sets and clears scanService the same way for the scan service's binding.
     */
    public ServiceConnection scanConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            scanService = ((BleScanService.ScanBinder)binder).getService();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            scanService = null;
        }
    };

    /**
     * Starts as DATA_ACCEPT; setAcceptState replaces it.
     */
    public BleAcceptState acceptState = BleAcceptState.DATA_ACCEPT;

}
