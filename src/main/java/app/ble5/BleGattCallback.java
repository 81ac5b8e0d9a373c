/*
 * Handles GATT callbacks for one BleSocketService: it reassembles notification packets into
 * frames, dispatches them, and drives the connection lifecycle. Incoming characteristic data takes
 * one of three paths, chosen by PhoneStateManager flags: boot-info collection, prefix-started
 * merged reception, or header-and-length command framing with a checksum. Finished frames are
 * posted on EventBus and, while acceptState is READ_GIMBAL_INFO, passed to BleMessageHandler;
 * command frames also go to BleServerManager.receiveData. Partial data lives in shared service
 * fields (logBuffer, dataBuffer, dataCount, connected) and in receiveDataStream. A foreground
 * connect starts the SendCommandTask timer and service discovery, whose success queues handler
 * message 10000; a foreground disconnect stops the timer, clears the queue and closes the GATT
 * client.
 */
package app.ble5;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.calvetec.bean.BleAcceptState;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.BootCmdInfo;
import com.calvetec.service.BleSocketService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import app.ble2.BleMessageHandler;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.ble2.PhoneStateManager;
import app.util.AppUtil;
import debug.DebugLog;
import org.greenrobot.eventbus.EventBus;
import hex.HexUtils;

/**
 * BLE远程GATT通信模块
 */
public final class BleGattCallback extends BluetoothGattCallback {

    /**
     * Owner of the shared reassembly buffers, timer, message queue and handler that these
     * callbacks read and write.
     */
    public final BleSocketService service;
    /**
     * Raw bytes of a merged frame, collected while receiveFlag is set; it is reset when a frame
     * starts and after the frame is posted.
     */
    public final ByteArrayOutputStream receiveDataStream = new ByteArrayOutputStream();
    /**
     * True from a packet that starts with the merged-frame prefix until the packet that pushes
     * logBuffer past 40 hex characters.
     */
    public boolean receiveFlag = false;

    public BleGattCallback(BleSocketService service) {
        this.service = service;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // 服务接收到 rx_status消息，回调
        byte[] buffer = characteristic.getValue();
        // The hex form drives the prefix and length checks below; a null result drops the
        // notification.
        String valueString = HexUtils.bytesToHex(buffer);
        if (valueString == null) {
            return;
        }
        // A packet with this prefix starts a new merged frame and discards any partial one; unless
        // boot-info reading is active, the same packet then falls through to the receiveFlag
        // branch below.
        if (PhoneStateManager.getInstance().bootCmdMergeEnabled && valueString.startsWith("12a355f5")) {
            receiveFlag = true;
            receiveDataStream.reset();
            service.logBuffer.delete(0, service.logBuffer.length());
        }

        // Boot info arrives as hex strings of 40 or 80 characters; packets of other lengths skip
        // this branch even while reading.
        if (PhoneStateManager.getInstance().readingBootCmdInfo
                && (valueString.length() == 40 || valueString.length() == 80)) {
            service.logBuffer.append(valueString);
            // Completes only at exactly 80 characters, from two 40-character packets or one
            // 80-character packet; the flag is then cleared, so later packets take the other
            // branches.
            if (service.logBuffer.toString().length() == 80) {
                BootCmdInfo bootCmdInfo = new BootCmdInfo(service.logBuffer.toString());
                EventBus.getDefault().post(bootCmdInfo);
                PhoneStateManager.getInstance().readingBootCmdInfo = false;
                service.logBuffer.delete(0, service.logBuffer.toString().length());
            }
        } else if (receiveFlag) {
            service.logBuffer.append(valueString);
            try {
                receiveDataStream.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Done once more than 40 hex characters are held. For example, a 40-character first
            // packet waits, and a second packet brings the total to 80, posting both packets'
            // bytes as one array.
            if (service.logBuffer.length() > 40) {                 //接收到数据
                receiveFlag = false;               //重置状态
                byte[] data = receiveDataStream.toByteArray();
                EventBus.getDefault().post(data);
                // Only while reading gimbal info is the frame also parsed; otherwise EventBus
                // subscribers are its only consumers.
                if (BleServerHolder.server.acceptState == BleAcceptState.READ_GIMBAL_INFO) {
                    BleMessageHandler.getInstance().onGetMessage(data);
                }
                service.logBuffer.delete(0, service.logBuffer.length());
                receiveDataStream.reset();
            }
        } else if (PhoneStateManager.getInstance().cmdMergeEnabled) {
            /* Run command */
            int receiveLimit = 0;
            int checkSum = 0;
            // Falling out of this block or breaking from it dispatches service.dataBuffer below;
            // every return inside it drops or defers the packet.
            parse:
            {
                // A packet of at most 20 bytes that starts with the two fixed header bytes opens a
                // frame. Its total length is the third byte's value from HexUtils.byteToInt plus
                // 2, so 22 gives a 24-byte frame.
                if (buffer.length <= 20 && buffer[0] == -86 && buffer[1] == 85) {
                    //收到命令前部，长度由第三个字节给出
                    receiveLimit = HexUtils.byteToInt(buffer[2]) + 2;
                    // dataCount holds the expected frame length for the trailer check below.
                    service.dataCount = receiveLimit;
                    // dataBuffer is sized for the whole frame so that the second packet can be
                    // copied in after the first.
                    service.dataBuffer = new byte[receiveLimit];
                    // When the header packet is shorter than the frame, connected marks that a
                    // second part is awaited and the packet is held without dispatch; a 20-byte
                    // packet of a 24-byte frame waits for 4 more bytes.
                    if (receiveLimit != buffer.length) {//要再收一段
                        service.connected = true;
                        System.arraycopy(buffer, 0, service.dataBuffer, 0, buffer.length);
                        return;
                    }
                    // A header packet that holds the whole frame is dispatched directly, with no
                    // checksum test.
                    service.connected = false;
                    service.dataBuffer = buffer;
                } else {
                    // A non-header packet that arrives while a frame is pending is treated as that
                    // frame's second part.
                    if (service.connected) {
                        try {
                            // 拼接后半段并校验
                            System.arraycopy(buffer, 0, service.dataBuffer, 20, buffer.length);
                            // The checksum sums the signed bytes from index 2 up to the
                            // third-to-last. Its low 8 bits must equal the byte before the last,
                            // and the last byte must be -1; for a 24-byte frame the sum covers
                            // indices 2 to 21.
                            for (int i = 2; i <= service.dataBuffer.length - 3; i++) {
                                checkSum += service.dataBuffer[i];
                            }
                            DebugLog.getInstance();
                            DebugLog.getInstance();
                            if (service.dataBuffer[service.dataCount - 1] == -1
                                    && service.dataBuffer[service.dataCount - 2] == (byte) checkSum) {
                                service.connected = false;
                                break parse;
                            }
                        } catch (Exception e) {
                            // A copy past the end of dataBuffer, or any other exception, drops the
                            // packet and leaves connected unchanged.
                            return;
                        }
                        // A failed checksum discards the whole frame and clears the pending state.
                        service.connected = false;
                        return;
                    }
                    // A non-header packet with nothing pending is dispatched as it is, unchecked.
                    service.dataBuffer = buffer;
                    service.connected = false;
                }
            }
            // Dispatch goes to the server manager first, then to EventBus subscribers, then to the
            // message parser when in READ_GIMBAL_INFO.
            BleServerManager server = BleServerHolder.server;
            server.receiveData(service.dataBuffer);
            // 消息转发给 各注册页面
            EventBus.getDefault().post(service.dataBuffer);
            if (server.acceptState == BleAcceptState.READ_GIMBAL_INFO) {
                // 解析消息
                BleMessageHandler.getInstance().onGetMessage(service.dataBuffer);
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        boolean success = status == BluetoothGatt.GATT_SUCCESS;
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTING:
                Log.d("BleSocketService", "onConnectionStateChange: connecting, " + success);
                break;
            case BluetoothProfile.STATE_CONNECTED:
                Log.d("BleSocketService", "onConnectionStateChange: connected, " + success);
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                Log.d("BleSocketService", "onConnectionStateChange: disconnecting, " + success);
                break;
            default:
                Log.d("BleSocketService", "onConnectionStateChange: disconnected, " + success);
                break;
        }
        DebugLog.getInstance();
        // Connect handling runs only in the foreground, and only for the device whose address
        // matches service.address.
        if (newState == BluetoothProfile.STATE_CONNECTED && !PhoneStateManager.getInstance().inBackground) {
            if (gatt != null) {
                BluetoothDevice device = gatt.getDevice();
                try {
                    device.getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                device.getAddress();
                DebugLog.getInstance();
                if (gatt.getDevice().getAddress().equals(service.address)) {
                    // The status device is built from service.gatt, not from the callback's gatt
                    // argument, and nothing proceeds if service.gatt is null.
                    final BluetoothGatt tmpGatt = service.gatt;
                    if (tmpGatt != null) {
                        final BluetoothDevice bleBaseDevice = tmpGatt.getDevice();
                        final BleBaseDevice bleSessionDevice = BleSocketService.createStatusDevice(service,
                                BleConnectStatus.BLE_CONNECTED, bleBaseDevice);
                        BleServerHolder.server.placeholderDevice = bleSessionDevice;
                        EventBus.getDefault().post(BleConnectStatus.CONNECTING);
                        PhoneStateManager.getInstance();

                        // 启动发送命令的定时器
                        final BleSocketService socketService = service;
                        DebugLog.getInstance();
                        // writing guards against a second timer: a repeat connect while the task
                        // is running schedules nothing new.
                        if (!socketService.writing) {
                            if (socketService.timer == null) {
                                socketService.timer = new Timer();
                            }
                            if (socketService.timer != null) {
                                // Any earlier task is cancelled before it is replaced, so the old
                                // task stops firing.
                                TimerTask task = socketService.eventListener;
                                if (task != null) {
                                    task.cancel();
                                }
                            }
                            socketService.eventListener = new SendCommandTask(socketService);
                            // The send period comes from the BLE_SEND_SPEED preference, read
                            // through AppUtil.getIntPref with 40 passed alongside.
                            socketService.sendInterval = AppUtil.getIntPref(socketService.context, 40, "BLE_SEND_SPEED");
                            DebugLog.getInstance();
                            // Timer.schedule waits delayMillis before the first run and
                            // sendInterval milliseconds between runs, and each run sends at most
                            // one queued message.
                            socketService.timer.schedule(socketService.eventListener,
                                    socketService.delayMillis, socketService.sendInterval);
                            socketService.writing = true;
                        }

                        DebugLog.getInstance();
                        bleBaseDevice.getBondState();
                        Log.d("BleSocketService", "onConnectionStateChange: start to discover services");
                        // The discovery result arrives in onServicesDiscovered, which schedules
                        // the follow-up handler message.
                        service.gatt.discoverServices();
                    }
                }
            }

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            DebugLog.getInstance();
            // 取消所有消息
            BleMessageHandler.getInstance().handler.removeCallbacksAndMessages(null);
            if (!PhoneStateManager.getInstance().inBackground) {
                DebugLog.getInstance();

                final BleSocketService socketService = service;
                DebugLog.getInstance();
                // 清空消息队列并停止定时器
                synchronized (socketService) {
                    socketService.messageQueue.clear();
                }
                // The listener is cancelled before the timer, and the timer is then purged and set
                // to null so the next connect creates a fresh Timer, because a cancelled Timer
                // accepts no new tasks.
                if (socketService.timer != null) {
                    socketService.writing = false;
                    socketService.eventListener.cancel();
                    socketService.timer.cancel();
                    socketService.timer.purge();
                    socketService.timer = null;
                }
                PhoneStateManager.getInstance().inBackground = false;
                BluetoothGatt gatt1 = service.gatt;
                if (gatt1 != null) {
                    gatt1.disconnect();//断开连接远程GATT服务器
                    /*
                     * 清空service cache
                     * */
                    try {
                        // The refresh method is looked up by name; any failure there is swallowed
                        // so that close still runs.
                        Method refresh = gatt1.getClass().getMethod("refresh");
                        if (refresh != null) {
                            ((Boolean) refresh.invoke(gatt1)).booleanValue();
                            DebugLog.getInstance();
                        }
                    } catch (Exception e) {
                        DebugLog.getInstance();
                        DebugLog.getInstance();
                    }
                    gatt1.close();
                }

                // Turns off the command-framing path in onCharacteristicChanged.
                PhoneStateManager.getInstance().cmdMergeEnabled = false;
                socketService.handler.removeCallbacksAndMessages(null);
                final BleConnectStatus bleConnectStatus = BleConnectStatus.BLE_DISCONNECT;
                // Reads service.gatt after close to build the disconnect status device, which
                // becomes the server's placeholderDevice.
                final BleBaseDevice device = BleSocketService.createStatusDevice(socketService,
                        bleConnectStatus, socketService.gatt.getDevice());
                BleServerManager server = BleServerHolder.server;
                server.placeholderDevice = device;
                EventBus.getDefault().post(bleConnectStatus);

                // During a gimbal upgrade, firstRun is left as it is; otherwise
                // BleSession.firstRun is set to true.
                if (server.acceptState == BleAcceptState.GIMBAL_UPGRADE) {
                    PhoneStateManager.getInstance();
                } else {
                    BleSession.getInstance().firstRun = true;
                }
            }
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.d("BleSocketService", "onServicesDiscovered: discover services success");
        } else {
            Log.w("BleSocketService", "onServicesDiscovered: discover services failed!!!");
        }
        DebugLog.getInstance();
        if (!PhoneStateManager.getInstance().inBackground) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 暂停1s 再继续连接后的处理
                service.handler.removeMessages(10000);
                service.handler.sendEmptyMessageDelayed(10000, 1000L);
            } else {
                DebugLog.getInstance();
            }
        }
    }

}
