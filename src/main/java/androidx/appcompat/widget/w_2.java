package androidx.appcompat.widget;

import com.calvetec.upgrade.ble.Command;

import java.util.UUID;

/**
 * One GATT operation queued on an OTA connection: which characteristic (o is the service UUID,
 * a_5 the characteristic UUID), how to access it (b), the bytes to write (c), a tag telling the
 * operations apart in callbacks (d) and the firmware block it carries (I).
 */
public final class w_2 {

    public UUID o;
    public UUID a_5;
    public Command.CommandType b;
    public byte[] c;
    public int d;
    public int I;
}
