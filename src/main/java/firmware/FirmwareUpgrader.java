/*
 * Sends a firmware image to a BLE device in numbered 20-byte packets and reports stages to a
 * CallbackAdapter. Each successful start command or block write schedules sendBlock on the main
 * handler after the delay. sendBlock writes the next block from transferState and, when no blocks
 * remain, sends a read instead. Block writes also drive updateProgress (stage 2), while a failed
 * operation runs cancelTransfer. The blockIndex, blockCount, data and progress fields of
 * transferState are shared by all these methods and reset by cancelTransfer.
 */
package firmware;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import androidx.appcompat.widget.GattOperation;

import app.device.DeviceEventRouter;

import ble.BleConnection;

import com.google.android.gms.internal.measurement.LegacyApi;
import com.calvetec.upgrade.ble.Command;

import app.video.render.CallbackAdapter;

import java.util.UUID;

import upgrade.PatternAdapter;

public final class FirmwareUpgrader extends BleConnection {
    public static final UUID writeUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public static final UUID notifyUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
    /**
     * blockIndex is the last block sent, blockCount the total number of blocks, data the image and
     * progress the last reported percent; cancelTransfer sets blockIndex to -1, so the next send
     * starts at block 0.
     */
    public final PatternAdapter transferState = new PatternAdapter();
    /**
     * Passed as the callback with every command this class sends.
     */
    public final DeviceEventRouter timeoutHandler = new DeviceEventRouter(this);
    public boolean active = true;

    public long timeoutMillis = 5L;
    public CallbackAdapter listener;

    public FirmwareUpgrader(BluetoothDevice btDevice) {
        super(btDevice);
    }

    /** Once the link's services are found the listener hears stage 1, which starts the transfer. */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (status == BluetoothGatt.GATT_SUCCESS && listener != null) {
            listener.onProgress(this, 1);
        }
    }

    /**
     * Sends the block after transferState.blockIndex; blockNumber is only recorded on the
     * operation and does not choose the data.
     */
    public static void sendBlock(FirmwareUpgrader instance, int blockNumber) {
        int blockCount = instance.transferState.blockCount;
        DeviceEventRouter callback = instance.timeoutHandler;
        UUID nUuid = notifyUuid;
        UUID wUuid = writeUuid;
        // With no blocks, or once the last block has been sent, a read tagged 10 is issued instead
        // of a write.
        if (blockCount <= 0 || instance.transferState.blockIndex + 1 >= blockCount) {
            GattOperation cmd = new GattOperation();
            cmd.serviceUuid = wUuid;
            cmd.characteristicUuid = nUuid;
            cmd.accessType = Command.CommandType.READ;
            cmd.tag = 10;
            instance.sendCommand(callback, cmd);
            return;
        }
        GattOperation cmd = new GattOperation();
        cmd.serviceUuid = wUuid;
        cmd.characteristicUuid = nUuid;
        cmd.accessType = Command.CommandType.WRITE_NO_RESPONSE;
        int nextIndex = instance.transferState.blockIndex + 1;
        int length = instance.transferState.data.length;
        // Each packet carries at most 16 data bytes. An image of 16 bytes or fewer is copied
        // whole; otherwise the last block takes the remainder and the others take 16. Example: 40
        // bytes in 3 blocks gives 16, 16, then 40 − 32 = 8.
        if (length > 16) {
            length = instance.transferState.blockIndex + 2 == instance.transferState.blockCount ? length - (16 * nextIndex) : 16;
        }
        // Unused payload bytes stay 0xFF, so a short last block is padded with that value.
        byte[] packet = new byte[20];
        for (int i = 0; i < 20; i++) {
            packet[i] = -1;
        }
        System.arraycopy(instance.transferState.data, 16 * nextIndex, packet, 2, length);
        // Bytes 0–1 hold the block index low byte first, bytes 2–17 the data, and bytes 18–19 the
        // checksum, also low byte first.
        packet[0] = (byte) (nextIndex & 255);
        packet[1] = (byte) ((nextIndex >> 8) & 255);
        // CRC-16 (reflected polynomial 0xA001) over the block number and payload
        short[] crcTable = {0, -24575};
        int crc = 65535;
        // The checksum covers bytes 0–17 and starts from 0xFFFF. Each byte is sign-extended but
        // shifted only eight times, so only its low eight bits feed in; the mask trims the
        // sign-extended table entry to 16 bits.
        for (int pos = 0; pos < 18; pos++) {
            int value = packet[pos];
            for (int bit = 0; bit < 8; bit++) {
                short s = crcTable[(crc ^ value) & 1];
                crc = (crc >> 1) ^ (65535 & s);
                value >>= 1;
            }
        }
        packet[18] = (byte) (crc & 255);
        packet[19] = (byte) ((crc >> 8) & 255);
        LegacyApi.toHexSeparated(":", packet);
        // The index advances before sending, so the completion callback and updateProgress already
        // count this block as sent.
        instance.transferState.blockIndex = nextIndex;
        cmd.value = packet;
        cmd.tag = 1;
        cmd.block = blockNumber;
        instance.sendCommand(callback, cmd);
    }

    /**
     * Drives the transfer from the operations' outcomes: a failed operation ends it (stage 0 to
     * the listener); after the start command (tag 7) and after each block (tag 1, which also
     * reports progress) the next block follows once the packet delay has passed. The closing read
     * (tag 10) ends the exchange.
     */
    @Override
    protected final void onCommandComplete(DeviceEventRouter callback, GattOperation command, boolean success, byte[] value) {
        if (!success) {
            cancelTransfer();
            if (listener != null) {
                listener.onProgress(this, 0);
            }
            return;
        }
        if (command.tag == 1) {
            updateProgress(this);
        }
        if (command.tag == 1 || command.tag == 7) {
            // The lambda reads blockIndex when it runs, and cancelTransfer's
            // removeCallbacksAndMessages drops it if it is still pending.
            mainHandler.postDelayed(() -> sendBlock(this, transferState.blockIndex + 1), delay);
        }
    }

    /**
     * Clears every pending main-handler callback, including a scheduled next block, and resets the
     * state so a later transfer starts at block 0 with no data.
     */
    public final void cancelTransfer() {
        mainHandler.removeCallbacksAndMessages(null);
        this.transferState.progress = 0;
        this.transferState.blockCount = 0;
        this.transferState.blockIndex = -1;
        this.transferState.data = null;
    }

    /**
     * Reports stage 2 only when the whole-number percent changes: with blockIndex 9 and 40 blocks,
     * (9 + 1) / 40 × 100 = 25. With more than 100 blocks, several writes therefore share one
     * notification.
     */
    public static void updateProgress(FirmwareUpgrader instance) {
        PatternAdapter state = instance.transferState;
        int blockIndex = state.blockIndex + 1;
        int totalBlocks = state.blockCount;
        int progress = (int) Math.floor((blockIndex / ((float) totalBlocks)) * 100);
        PatternAdapter state2 = instance.transferState;
        int currentProgress = state2.progress;
        if (progress != currentProgress) {
            state2.progress = progress;
            int progressPhase = 2;
            CallbackAdapter callbackAdapter = instance.listener;
            if (callbackAdapter != null) {
                callbackAdapter.onProgress(instance, progressPhase);
            }
        }
    }
}
