package androidx.appcompat.widget;

import com.calvetec.upgrade.ble.Command;

import java.util.UUID;

/**
 * One GATT operation queued on an OTA connection: which characteristic (the service UUID and
 * the characteristic UUID), how to access it, the bytes to write, a tag telling the operations
 * apart in callbacks and the firmware block it carries.
 */
public final class GattOperation {

    public UUID serviceUuid;
    public UUID characteristicUuid;
    public Command.CommandType accessType;
    public byte[] value;
    public int tag;
    public int block;
}
