/*
 * Represents one Bluetooth LE peripheral: it holds the scan details (name, address, signal, bond
 * state) that travel through a Parcel, plus the live GATT link that only exists in memory. connect
 * opens the link, and the inner callback then discovers the service, picks the write and notify
 * characteristics, enables notifications, may request a larger MTU, and starts a timer. Outgoing
 * bytes are split by enqueueBytes into a shared queue, which SendMessageTimeTask drains one
 * segment every 50 ms through sendRaw. Incoming notifications are reassembled in handleData
 * according to flags on PhoneStateManager and the accept state of BleServerHolder.server, then
 * posted on EventBus. disconnect clears the listener, stops the timer and closes the link.
 */
package com.calvetec.bean;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ble.BleConnectionListener;
import app.ble2.BleMessageHandler;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.PhoneStateManager;

import app.core.AppController;

import org.greenrobot.eventbus.EventBus;

import hex.HexUtils;

import app.protocol.PacketBuffer;

import player.setup.PlayerSetup;

import ble.uuid.BleUuids;

public class BleBaseDevice implements Parcelable {
    public static final String CONNECTION_FAILURE_GATT_ERROR = "GATT_ERROR";
    public static final String CONNECTION_FAILURE_SERVICE_ERROR = "GATT_SERVICES_ERROR";
    private static final String TAG = "BleBaseDevice";
    /**
     * Starts at 20 and changes only when onMtuChanged reports a granted MTU above 128, which sets
     * it to 119.
     */
    private int mtuSize = SIZE_MIN_MTU;
    private String bleName = ""; //蓝牙名字
    private String productName = "null"; //产品名字
    private String mAddress = ""; //蓝牙地址
    private int signal = 0; //信号质量
    /**
     * SystemClock.elapsedRealtime milliseconds of the last RSSI update; it stays 0 until
     * updateRssiTimestamp is called and is not carried through a Parcel.
     */
    private long lastRssiUpdateTimestamp;
    private boolean isPair = false;
    private BluetoothDevice bluetoothDevice;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mCharacteristic;
    private BleConnectStatus connectStatus = BleConnectStatus.BLE_DISCONNECT;
    private boolean isLowGimbalVersion = false;
    /**
     * Volatile because the GATT callbacks read it on the Bluetooth callback thread, while connect
     * and disconnect write it from the caller's thread; every use casts it to AppController.
     */
    private volatile BleConnectionListener connectionListener = null;
    /**
     * The callback requests an MTU of 128 + 9 = 137 and records 128 - 9 = 119 as the usable size
     * once more than 128 is granted.
     */
    private static final int SIZE_MIN_MTU = 20, SIZE_UNAVAILABLE_MTU = 9, SIZE_TARGET_MTU = 128;
    private static final int INTERVAL_SEND_MESSAGE = 50;
    /**
     * Outgoing segments in FIFO order, guarded by their own monitor. enqueueBytes appends,
     * removeMessagesOfType prunes, and SendMessageTimeTask takes from the head.
     */
    private final List<BleMessage> bleMessages = new ArrayList<>();
    private long bleMessageSendCount = 0;
    private long bleMessageSendErrorCount = 0;
    /**
     * Both the timer and its task are created in onServicesDiscovered only when no task exists,
     * and both are cancelled and nulled in disconnect, so a reconnect starts a fresh timer.
     */
    private Timer sendMessageTimer = null;
    private SendMessageTimeTask sendMessageTimeTask = null;

    @SuppressLint("MissingPermission")
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        public final static boolean DEBUG = true;
        // Set when a notification starts with the fixed boot prefix; it stays set until more than
        // 20 bytes have been gathered.
        private boolean isBootCmdMerge = false;

        // Hex text shared by the boot-info and boot-merge paths; each path clears it when its
        // message is complete.
        private final StringBuilder stringBuilder = new StringBuilder();
        // Raw bytes shared by the boot-merge path and the frame-merge path; an empty buffer tells
        // the frame-merge path that the next notification must begin a new frame.
        private final ByteArrayOutputStream cmdMerger = new ByteArrayOutputStream();
        private final byte[] CMD_HEAD = new byte[]{(byte) 0xAA, 0x55};
        private final byte[] CMD_END = new byte[]{(byte) 0xFF};
        // Expected byte count of the frame being merged: the length PacketBuffer reads from the
        // first chunk, plus 2.
        private int commandLength = 0;

        // Characteristic notification
        private void handleData(byte[] data) {
            // A null hex result drops the notification before any merge state is touched.
            String cmdRes = HexUtils.bytesToHex(data);
            if (cmdRes == null) return;
            HexUtils.printAbbreviatedHex(data);
            // Start merging the boot command response
            if (PhoneStateManager.getInstance().bootCmdMergeEnabled && cmdRes.startsWith("12a355f5")) {
                isBootCmdMerge = true;
                cmdMerger.reset();
                stringBuilder.delete(0, stringBuilder.length());
            }

            //info读取bootcmd数据
            if (PhoneStateManager.getInstance().readingBootCmdInfo && (cmdRes.length() == 40 || cmdRes.length() == 80)) {
                stringBuilder.append(cmdRes);
                if (stringBuilder.toString().length() == 80) {
                    BootCmdInfo bootCmdInfo = new BootCmdInfo(stringBuilder.toString());
                    EventBus.getDefault().post(bootCmdInfo);
                    PhoneStateManager.getInstance().readingBootCmdInfo = false;
                    stringBuilder.delete(0, stringBuilder.toString().length());
                }
            } else if (isBootCmdMerge) {
                // The packet that started the merge also arrives here. One 20-byte packet gives 40
                // chars, which is not above 40, so the following packet completes the merge and
                // the combined bytes are dispatched.
                stringBuilder.append(cmdRes);
                try {
                    cmdMerger.write(data);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (stringBuilder.length() > 40) {
                    isBootCmdMerge = false;
                    byte[] cmdData = cmdMerger.toByteArray();
                    dispatch(cmdData);
                    stringBuilder.delete(0, stringBuilder.length());
                    cmdMerger.reset();
                }

            } else if (BleServerHolder.server.acceptState == BleAcceptState.GIMBAL_UPGRADE) {
                dispatch(data);
            } else if (PhoneStateManager.getInstance().cmdMergeEnabled) {

                int len = data.length;
                // A new frame must start with the two-byte CMD_HEAD; chunks that are too short or
                // have a different header are dropped while the buffer is empty.
                if (cmdMerger.size() == 0) {
                    if (data.length < CMD_HEAD.length) {
                        return;
                    }

                    for (int i = 0; i < CMD_HEAD.length; i++) {
                        if (CMD_HEAD[i] != data[i]) {
                            return;
                        }
                    }
                    commandLength = PacketBuffer.readFrameLength(data) + 2;
                    // Example: a length field of 30 gives commandLength 32. A 40-byte first chunk
                    // is delivered at once. A 20-byte first chunk is buffered, and a second
                    // 20-byte chunk brings the total to 40 ≥ 32, so all 40 bytes are delivered
                    // together.
                    if (len >= commandLength) {
                        HexUtils.bytesToHex(data);
                        commandLength = 0;
                        BleServerHolder.server.receiveData(data);
                        dispatch(data);
                    } else {
                        cmdMerger.write(data, 0, len);
                    }
                } else {
                    cmdMerger.write(data, 0, len);
                    // The whole buffer, including any bytes past commandLength, goes to
                    // receiveData and dispatch, and then the buffer is emptied for the next
                    // header.
                    if (cmdMerger.size() >= commandLength) {
                        byte[] cmdData = cmdMerger.toByteArray();
                        cmdMerger.reset();
                        HexUtils.toHexString(cmdData);
                        BleServerHolder.server.receiveData(cmdData);
                        dispatch(cmdData);
                    }
                }
            }
        }

        // Every completed message is posted on EventBus as a byte[]. BleMessageHandler also
        // receives it only while the server reads gimbal info.
        private static void dispatch(byte[] cmdData) {
            EventBus.getDefault().post(cmdData);
            if (BleServerHolder.server.acceptState == BleAcceptState.READ_GIMBAL_INFO) {
                BleMessageHandler.getInstance().onGetMessage(cmdData);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Below API 33 the platform calls this overload and the value must be read from the
            // characteristic. On 33 and above the three-argument overload handles it, so each
            // notification is processed once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && characteristic != null) {
                byte[] cmdData = characteristic.getValue();
                if (cmdData == null) {
                    Log.w(TAG, "onCharacteristicChanged: null value changed!!!");
                } else handleData(cmdData);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            super.onCharacteristicChanged(gatt, characteristic, value);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                handleData(value);
            }
        }

        // Connection state changed
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            boolean isSuccess = status == BluetoothGatt.GATT_SUCCESS;
            BleConnectionListener connectionListener = BleBaseDevice.this.connectionListener;
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTING:
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    // Services are discovered only after a successful connect;
                    // onServicesDiscovered continues the setup.
                    if (isSuccess) gatt.discoverServices();
                    else if (connectionListener != null) {
                        ((AppController) connectionListener).onConnectionFailed(BleBaseDevice.this, CONNECTION_FAILURE_GATT_ERROR);
                    }
                    break;
                case BluetoothProfile.STATE_DISCONNECTED: {
                    if (connectionListener != null) {
                        AppController appController = (AppController) connectionListener;
                        // The listener's second field is cast to BleServerManager, so the listener
                        // must carry the server there.
                        BleServerManager server = (BleServerManager) appController.second;
                        // Only react when the current device of the server has disconnected
                        if (BleBaseDevice.this == server.connectedDevice) {
                            server.disconnect();
                            EventBus.getDefault().post(BleConnectStatus.BLE_DISCONNECT);
                        }
                    }
                    break;
                }
                case BluetoothProfile.STATE_DISCONNECTING: {
                    break;
                }
            }
        }

        // MTU request result
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A granted MTU of 128 or less leaves mtuSize at 20.
                if (mtu > SIZE_TARGET_MTU) {
                    mtuSize = SIZE_TARGET_MTU - 9;
                }
            }
        }

        // Remote services discovered
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            int scanRes = BluetoothGatt.GATT_SUCCESS;
            boolean isSuccess = (status == scanRes);
            BleConnectionListener connectionListener = BleBaseDevice.this.connectionListener;
            // A failed discovery status does nothing: no status change and no listener call.
            if (isSuccess) {
                try {
                    BluetoothGattService bluetoothGattService = gatt.getService(BleUuids.SERVICE_UUID);
                    // A missing service or characteristic returns without marking the device
                    // connected or notifying the listener.
                    if (bluetoothGattService == null) {
                        Log.w(TAG, "onRestartBluetoothGattService: get gatt services null!!!");
                        return;
                    }
                    mWriteCharacteristic = bluetoothGattService.getCharacteristic(BleUuids.CHARACTERISTIC_WRITE_UUID);
                    mCharacteristic = bluetoothGattService.getCharacteristic(BleUuids.CHARACTERISTIC_UUID);
                    if (mCharacteristic == null) {
                        return;
                    }
                    if (mWriteCharacteristic == null) {
                        return;
                    }
                    gatt.setCharacteristicNotification(mCharacteristic, true);
                    mCharacteristic.getDescriptors();
                    // The order matters: notifications are enabled and the server is prepared
                    // before the device is marked BLE_CONNECTED and the send timer starts, so
                    // queued writes go out only after the characteristics are set.
                    BleServerHolder.server.prepareModel(BleBaseDevice.this);
                    if (BleServerHolder.server.settings.isNewGimbal()) {
                        gatt.requestMtu(SIZE_TARGET_MTU + SIZE_UNAVAILABLE_MTU);
                    }
                    BleBaseDevice.this.setConnectStatus(BleConnectStatus.BLE_CONNECTED);

                    if (sendMessageTimeTask == null) {
                        sendMessageTimeTask = new SendMessageTimeTask();
                        if (sendMessageTimer == null) sendMessageTimer = new Timer();
                        // The first send happens 500 ms after discovery, then every 50 ms.
                        sendMessageTimer.schedule(sendMessageTimeTask, 500, INTERVAL_SEND_MESSAGE);
                    }
                    if (connectionListener != null) {
                        ((AppController) connectionListener).onDeviceConnected(BleBaseDevice.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (connectionListener != null) {
                        ((AppController) connectionListener).onConnectionFailed(BleBaseDevice.this, CONNECTION_FAILURE_SERVICE_ERROR);
                    }

                }
            }
        }


    };

    public BleBaseDevice() {
    }

    public BleBaseDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Reads must follow the exact order of writeToParcel. The GATT link, characteristics, queue
     * and connect status are not parcelled, so a recreated device starts as BLE_DISCONNECT with no
     * connection.
     */
    public BleBaseDevice(Parcel in) {
        mtuSize = in.readInt();
        bleName = in.readString();
        productName = in.readString();
        mAddress = in.readString();
        signal = in.readInt();
        isPair = in.readByte() != 0;
        bluetoothDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        isLowGimbalVersion = in.readByte() != 0;
    }

    public static final Creator<BleBaseDevice> CREATOR = new Creator<BleBaseDevice>() {
        @Override
        public BleBaseDevice createFromParcel(Parcel in) {
            return new BleBaseDevice(in);
        }

        @Override
        public BleBaseDevice[] newArray(int size) {
            return new BleBaseDevice[size];
        }
    };

    /**
     * Reads name, address and bond state from the platform device once. Later changes to the
     * platform device do not update bleName, mAddress or isPair.
     */
    public static BleBaseDevice fromBluetoothDevice(BluetoothDevice bluetoothDevice) {
        BleBaseDevice d = new BleBaseDevice(bluetoothDevice);
        String name = bluetoothDevice.getName();
        String productName = PlayerSetup.getInstance().getProductNameByDeviceName(name);
        d.bleName = name;
        d.productName = productName;
        d.mAddress = bluetoothDevice.getAddress();
        d.isPair = bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED;
        return d;
    }

    public boolean isPair() {
        return isPair;
    }

    public void setPair(boolean pair) {
        isPair = pair;
    }

    /**
     * Prefers the live device address and falls back to the stored mAddress when there is no
     * device, the call throws, or it returns null; equals and hashCode both depend on this.
     */
    public String getAddress() {
        String address = null;
        if (bluetoothDevice != null) {
            try {
                address = bluetoothDevice.getAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (address == null) return mAddress;
        return address;
    }

    /**
     * Reads the platform name on each call and returns "" when it is unavailable; it ignores
     * bleName.
     */
    public String getDeviceName() {
        String address = "";
        if (bluetoothDevice != null) {
            try {
                address = bluetoothDevice.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (address == null) return "";
        return address;
    }


    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public boolean isConnected() {
        return this.connectStatus == BleConnectStatus.BLE_CONNECTED;
    }

    public int getMtuSize() {
        return mtuSize;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /** The GATT connection opened by connect; null before it and after disconnect. */
    public BluetoothGatt getConnection() {
        return mGatt;
    }

    public boolean isLowGimbalVersion() {
        return isLowGimbalVersion;
    }

    public void setLowGimbalVersion(boolean lowGimbalVersion) {
        isLowGimbalVersion = lowGimbalVersion;
    }

    public BleConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(BleConnectStatus connectStatus) {
        this.connectStatus = connectStatus;
    }

    /**
     * Does nothing while a GATT object exists. The listener and CONNECTING status are set before
     * connectGatt so the first callbacks can see them; autoConnect is false.
     */
    public synchronized void connect(Context context, AppController appController) {
        if (BleServerManager.hasBluetoothPermissions(context)) {
            if (mGatt != null) {
                Log.w(TAG, "gatt connected");
                return;
            }
            this.connectionListener = appController;
            connectStatus = BleConnectStatus.CONNECTING;
            mGatt = bluetoothDevice.connectGatt(context, false, gattCallback);
        } else {
            Log.w(TAG, "connect: connection permission denied!");
        }
    }

    /**
     * 当断开时，连接状态码沉未DISCONNECT
     */
    public synchronized void disconnect(Context context) {
        // The listener is cleared first, so callbacks that arrive later skip the listener calls.
        // Queued messages are not cleared.
        connectionListener = null;
        connectStatus = BleConnectStatus.BLE_DISCONNECT;
        if (sendMessageTimeTask != null) {
            sendMessageTimeTask.cancel();
            sendMessageTimeTask = null;
        }
        if (sendMessageTimer != null) {
            sendMessageTimer.cancel();
            sendMessageTimer = null;
        }
        if (mGatt != null) {
            // Without permission, mGatt is kept, and a later connect returns early because a GATT
            // object still exists.
            if (BleServerManager.hasBluetoothPermissions(context)) {
                mGatt.close();
                mGatt = null;
            } else {
                Log.w(TAG, "connect: connection permission denied!");
            }
        }
    }

    public synchronized void bondDevice(Context context) {
        if (bluetoothDevice != null) {
            if (BleServerManager.hasBluetoothPermissions(context)) {
                try {
                    // A bond request is issued only from BOND_NONE; devices that are bonding or
                    // bonded are only logged.
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                        if (!bluetoothDevice.createBond()) {
                            Log.w(TAG, "bond: create bonding request failure!!");
                        }
                    } else {
                        Log.w(TAG, "bond: device bonded.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.w(TAG, "connect: connection permission denied!");
            }
        }
    }

    /**
     * Expects a positive maxSendBytes. Example: 50 bytes with max 20 gives ceil(2.5) = 3 segments
     * of 20, 20 and 10 bytes, copied from offsets 0, 20 and 40. Empty input queues one empty
     * segment.
     */
    public final synchronized void enqueueBytes(byte[] bytes, int maxSendBytes, BleMessage.Type type) {
        int totalLen = bytes.length;
        int sendNum = 1;
        if (totalLen > maxSendBytes) {
            sendNum = (int) Math.ceil((float) totalLen / (float) maxSendBytes);
        }
        for (int i = 0, remainingLen = totalLen, segLen = totalLen; i < sendNum; i++, remainingLen -= segLen) {
            segLen = remainingLen;
            if (remainingLen - maxSendBytes > 0) segLen = maxSendBytes;
            byte[] seg = new byte[segLen];
            System.arraycopy(bytes, i * maxSendBytes, seg, 0, seg.length);
            synchronized (bleMessages) {
                bleMessages.add(new BleMessage(seg, type));
            }
        }
    }

    /** Drops the queued messages of one type (the camera clears pending TRACK moves). */
    public final void removeMessagesOfType(BleMessage.Type type) {
        synchronized (bleMessages) {
            bleMessages.removeIf(message -> message != null && message.getType() == type);
        }
    }

    public void updateRssiTimestamp() {
        this.lastRssiUpdateTimestamp = SystemClock.elapsedRealtime();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BleBaseDevice) {
            // Devices are equal when their addresses match, whatever their names or connection
            // state.
            return getAddress().equals(((BleBaseDevice) obj).getAddress());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getAddress() == null ? 0 : getAddress().hashCode();
    }

    /**
     * 判断信号是否过期。已配对设备的信号有效期20秒，未配对设备的信号有效期10秒。
     */
    public boolean isRssiExpired() {
        // With the timestamp still 0, the elapsed time equals the time since boot, so the signal
        // counts as expired.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        long rssiValidDuration = currentTimeMillis - lastRssiUpdateTimestamp;
        if (isPair) {
            return rssiValidDuration > 20 * 1000;
        }
        return rssiValidDuration > 10 * 1000;
    }

    @Override
    public String toString() {
        return "BleBaseDevice{" + "bleName='" + bleName + '\'' + ", mAddress='" + mAddress + '\'' + ", mtuSize=" + mtuSize + ", signal=" + signal + ", isPair=" + isPair + '}';
    }

    /**
     * Locks on the device, like connect and disconnect, so mGatt cannot be closed and nulled in
     * the middle of a write. Returns false when there is no link or no write characteristic.
     */
    public boolean sendRaw(byte[] data) {
        synchronized (this) {
            if (mGatt == null) {
                Log.w(TAG, "sendMessageRaw: null gatt!!");
            } else {
                if (mWriteCharacteristic == null)
                    return false;
                boolean state;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and above the call returns a status code, and only GATT_SUCCESS
                    // counts as sent. Older versions store the value on the characteristic and
                    // return a boolean.
                    int write = mGatt.writeCharacteristic(mWriteCharacteristic, data, mWriteCharacteristic.getWriteType());
                    state = (write == BluetoothGatt.GATT_SUCCESS);
                    if (write > 0) {
                        Log.w(TAG, "sendMessageRaw: failed to write, write error " + write);
                    }
                } else {
                    mWriteCharacteristic.setValue(data);
                    state = mGatt.writeCharacteristic(mWriteCharacteristic);
                }
                if (!state)
                    Log.w(TAG, "write: failed to write --- cmd = " + HexUtils.toHexString(data) + ", state = " + state + ", thread = " + Thread.currentThread().getId());
                return state;
            }

        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mtuSize);
        dest.writeString(this.bleName);
        dest.writeString(this.productName);
        dest.writeString(this.mAddress);
        dest.writeInt(this.signal);
        dest.writeByte((byte) (this.isPair ? 1 : 0));
        dest.writeParcelable(bluetoothDevice, flags);
        dest.writeByte((byte) (this.isLowGimbalVersion ? 1 : 0));
    }

    /**
     * Number of dequeued segments whose write failed, counted on the timer thread.
     */
    public static long getBleMessageSendErrorCount(BleBaseDevice device) {
        return device.bleMessageSendErrorCount;
    }

    public class SendMessageTimeTask extends TimerTask {

        @Override
        public void run() {
            // Sends at most one segment per tick, so the 3 segments of a 50-byte message take
            // about three 50 ms ticks. A segment whose write fails is dropped and not retried;
            // only the error count grows.
            int listSize = bleMessages.size();
            if (listSize > 0) {
                if (listSize > 5) {
                    Log.w(TAG, "send: cmd list large size( " + listSize + " )!!");
                }
                try {
                    BleMessage bleMessage;
                    synchronized (bleMessages) {
                        bleMessage = bleMessages.get(0);
                        bleMessages.remove(0);
                    }
                    // Counts every dequeued entry, including those with null data that are
                    // skipped.
                    bleMessageSendCount++;
                    if (bleMessage != null && bleMessage.data != null) {
                        if (sendRaw(bleMessage.data)) {
                            bleMessage.isSuccess = true;
                        } else {
                            bleMessageSendErrorCount++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The gimbal firmware can roll the phone; the camera screen sets it from the gimbal version. */
    public boolean roll;

    public void setRoll(boolean roll) {
        this.roll = roll;
    }

}
