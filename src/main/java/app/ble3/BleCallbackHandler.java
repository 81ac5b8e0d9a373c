/*
 * Receives BLE callbacks and forwards them to the OTA client held by the shared BleManager. A
 * connection change either winds down the client's state or, for a connecting device, runs or
 * skips authentication. Notifications go to the authentication helper until the device is
 * authenticated, and after that they are queued on DataManager's work thread. MTU results update
 * the client's payload size and may resume a connected event that was waiting on them.
 * BleManager.bleController must be set before any of these callbacks fire.
 */
package app.ble3;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.datahandler.ConnectionTask;
import app.datahandler.DataManager;
import app.datahandler.WorkThread;

import bluetooth.MtuChangedTask;

import ota2.BleOtaCallback;

import logging.AppLog;
import util.BleUtils;
import hex.HexUtils;

import bluetooth.StateCallbackTask;

import com.calvetec.ble.jieli.upgrade.ota.model.BleScanInfo;

import ota.OtaBleClient;
import ota.OtaController;

import packet.DataPacket;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * BLE 回调处理器。
 *
 * <p>该类扩展 {@link BleOtaCallback}，处理连接状态变化、设备数据接收和 MTU 变化等事件，
 * 并将其转交给 {@link OtaBleClient}。
 *
 * @see BleOtaCallback
 */
public final class BleCallbackHandler extends BleOtaCallback {

    /**
     * Source of the controller, scanner and UUIDs that every callback reads.
     */
    private final BleManager manager;

    public BleCallbackHandler(BleManager manager) {
        this.manager = manager;
    }

    // ==================== 扫描回调 ====================

    @Override
    public void onScanStateChanged(boolean isScanning) {
        // 扫描状态变化（开始/停止）
    }

    @Override
    public void onDevicesFound(BluetoothDevice device, int status, List services) {
    }

    @Override
    public void onScanResult(BluetoothDevice device, BleScanInfo deviceInfo) {
        // 扫描到设备
        Objects.toString(device);
        Objects.toString(deviceInfo);
    }

    // ==================== 连接状态回调 ====================

    /**
     * 连接状态变化回调。
     *
     * <p><b>【状态说明】</b>
     * <ul>
     *   <li>{@link android.bluetooth.BluetoothProfile#STATE_CONNECTED}: 记录已连接的设备</li>
     *   <li>{@link android.bluetooth.BluetoothProfile#STATE_CONNECTING}: 未认证时开始认证流程，已认证时直接完成连接</li>
     *   <li>其他状态: 交给 {@link OtaBleClient} 处理连接变化</li>
     * </ul>
     *
     * @param device 连接状态发生变化的蓝牙设备
     * @param status 连接状态码
     */
    @Override
    public void onConnectionStateChanged(BluetoothDevice device, int status) {
        // STATE_CONNECTED is recorded here and then also takes the non-connecting branch below.
        if (status == BluetoothProfile.STATE_CONNECTED) {
            manager.connectedDevice = device;
        }
        final OtaBleClient res = manager.bleController.bleClient;
        // The status is posted to the client's handler before any branch runs, so it is delivered
        // whatever path follows.
        res.handler.post(new StateCallbackTask(res, device, status, 3));

        if (status != BluetoothProfile.STATE_CONNECTING) {
            // The client's gatt reference is dropped only when the callback concerns the device
            // the client currently tracks.
            if (BleUtils.isSameDevice(device, res.getCurrentDevice())) {
                res.gatt = null;
            }
            res.handleConnectionChange(device, status);
        } else {
            ConnectionTask connectionTask = res.reconnectTask;
            // Any queued reconnect task is cancelled before the authentication decision is made.
            if (connectionTask.handler.hasMessages(37974)) {
                connectionTask.cancel();
            }
            if (!res.isAuthenticated(device)) {
                // 开始认证流程
                res.authHelper.stopAuth(device, false);
                if (!res.authHelper.startAuth(device)) {
                    // 认证启动失败
                    res.onAuthFailed(device);
                }
            } else {
                // 已认证
                res.resetAuthState();
                // The helper's auth state is reset before success is reported.
                res.onAuthenticated(device);
            }
        }

        // Logged on every path, including connecting and disconnecting statuses.
        Log.i("a", " 校验完成..." + status);

    }

    // ==================== 特征回调 ====================

    @Override
    public void onCharacteristicChanged(BluetoothDevice device,
                                        UUID characteristicUuid,
                                        UUID serviceUuid,
                                        byte[] value) {

        // Only notifications whose characteristic UUID equals manager.UUID_SERVICE are handled;
        // UUID_WRITE and any other UUID lead to no action.
        if (!characteristicUuid.equals(manager.UUID_SERVICE)) {
            if (characteristicUuid.equals(manager.UUID_WRITE)) {
            }
        } else {
            OtaBleClient resCaller = manager.bleController.bleClient;
            // A null device or a null payload is ignored without logging.
            if (device != null && value != null) {
                String receiveLog = "---onReceiveData-- >>> device : " + BleUtils.toDeviceString(device)
                        + ", recv data : " + HexUtils.toHexString(value);
                String tag = resCaller.tag;
                AppLog.debug(tag, receiveLog);
                if (!resCaller.isAuthenticated(device)) {
                    // 未认证：数据交给认证流程处理
                    AppLog.warn(tag, "--onReceiveDeviceData-- >>> handleAuthData ");
                    // Before authentication, every payload goes to the auth helper and none
                    // reaches the work thread.
                    resCaller.authHelper.handleAuthData(device, value);
                } else {
                    // 已认证：数据投递到工作线程
                    DataPacket packet = new DataPacket();
                    packet.type = 1;
                    packet.data = value;
                    DataManager dataManager = DataManager.getInstance(resCaller);
                    // The work thread is started lazily on the first authenticated packet.
                    if (dataManager.workThread == null) {
                        dataManager.startThreads();
                    }
                    WorkThread workThread = dataManager.workThread;
                    if (workThread.workHandler == null) {
                        // The handler is created once, bound to the work thread's looper with the
                        // thread itself as callback, so messages are processed on that thread.
                        workThread.workHandler = new Handler(workThread.getLooper(), workThread);
                    }
                    Message message = workThread.workHandler.obtainMessage();
                    message.what = 2;
                    message.obj = packet;
                    // Delivery is asynchronous: this method returns before the packet is processed
                    // on the work thread.
                    workThread.workHandler.sendMessage(message);
                    AppLog.debug(tag, "--onReceiveDeviceData-- >> addRecvData >>>> ");
                }
            }
        }

    }

    // ==================== Mtu 回调 ====================

    /**
     * MTU 变化回调。
     *
     * <p>协商成功时更新可用载荷大小（MTU 减去 3 字节 GATT 头开销），
     * 若有等待中的连接事件，则继续处理该连接事件。
     *
     * @param device    回调所属的蓝牙设备
     * @param mtuSize   协商后的 MTU 大小
     * @param status    协商状态
     */
    @Override
    public void onMtuChanged(BluetoothDevice device, int mtuSize, int status) {
        OtaController deviceManagerCaller = manager.bleController;
        // The GATT object comes from the shared scanner, not from the callback's device argument.
        BluetoothGatt gattCopy = manager.scanner.gatt;

        OtaBleClient res = deviceManagerCaller.bleClient;

        // Without a GATT object the callback is dropped entirely: the MTU is not updated and no
        // task is posted.
        if (gattCopy == null) {
            return;
        }

        // 更新MTU值
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Only a successful negotiation changes the payload size, so an MTU of 247 becomes
            // 244; on failure the previous value is kept and is still reported below.
            res.mtu = mtuSize - 3; // GATT头开销
        }

        AppLog.info(res.tag, "--onMtuChanged-- mBleMtu : " + res.mtu);

        BluetoothDevice gattDevice = gattCopy.getDevice();
        int mtu = res.mtu;
        // The posted task carries the device of the scanner's GATT object and the current payload
        // size.
        res.handler.post(new MtuChangedTask(res, gattDevice, mtu, status));

        AppLog.warn(res.tag, String.format(Locale.getDefault(), "-onBleDataBlockChanged- device : %s, block : %d, status : %d",
                BleUtils.toDeviceString(gattDevice), mtu, status));

        // 检查连接事件
        if (res.connectHandler.hasMessages(4661)) {
            // Removing the queued message stops the handler from also delivering it, so the
            // connected event is handled once, here.
            res.connectHandler.removeMessages(4661);
            AppLog.warn(res.tag, "-onBleDataBlockChanged- handlerBleConnectedEvent");

            res.onBleConnected(gattDevice);
        }


    }
}
