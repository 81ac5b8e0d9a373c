/*
 * Stand-in for the gimbal's Bluetooth chip OTA endpoint (not part of the app): GATT service
 * 00010203-0405-0607-0809-0a0b0c0d1912, characteristic ...2b12, which the app writes the new radio
 * firmware to and reads at the end. It takes the image block by block, checks each block's CRC and
 * order, and at the closing read checks the whole image before the radio takes its version.
 */
package gimbal;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Writes: {@code 01 FF} starts a transfer; each block is 20 bytes, the block index (two bytes, low
 * first, counting from 0), 16 image bytes (0xFF past the end) and a CRC-16 (polynomial 0xA001
 * reflected, from 0xFFFF, low byte first) over the 18 bytes before it. A block with a wrong CRC, out
 * of order, or of another size spoils the transfer. The closing read answers {1} when the image
 * stands whole: it starts 'R' 'F', version (three bytes), three zero bytes, its length (four bytes,
 * low first), and ends with the CRC-32 of the bytes before (low first); the gimbal then reports the
 * new Bluetooth version. Any other outcome answers {0} and keeps the old version.
 */
public final class RadioOta {

    public static final UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public static final UUID DATA_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");

    private final GimbalDevice gimbal;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private boolean started;
    private boolean spoiled;
    private int nextBlock;
    private String lastResult = "none";

    RadioOta(GimbalDevice gimbal) {
        this.gimbal = gimbal;
    }

    /** Bytes the app wrote to the data characteristic. */
    public synchronized void write(byte[] value) {
        if (value.length == 2 && value[0] == 1 && value[1] == (byte) 0xFF) {
            image.reset();
            started = true;
            spoiled = false;
            nextBlock = 0;
            return;
        }
        int index = value.length == 20 ? (value[0] & 0xFF) | (value[1] & 0xFF) << 8 : -1;
        int crc = value.length == 20 ? (value[18] & 0xFF) | (value[19] & 0xFF) << 8 : -1;
        if (!started || index != nextBlock || crc != crc16(value, 18)) {
            spoiled = true;
            return;
        }
        image.write(value, 2, 16);
        nextBlock++;
    }

    /** The closing read: {1} when the image was taken whole and installed, else {0}. */
    public synchronized byte[] read() {
        byte[] received = image.toByteArray();
        int length = received.length >= 12 ? (received[8] & 0xFF) | (received[9] & 0xFF) << 8
                | (received[10] & 0xFF) << 16 | (received[11] & 0xFF) << 24 : -1;
        boolean whole = started && !spoiled && length >= 16 && length <= received.length
                && received.length - length < 16 && received[0] == 'R' && received[1] == 'F';
        if (whole) {
            CRC32 crc = new CRC32();
            crc.update(received, 0, length - 4);
            int stored = (received[length - 4] & 0xFF) | (received[length - 3] & 0xFF) << 8
                    | (received[length - 2] & 0xFF) << 16 | (received[length - 1] & 0xFF) << 24;
            whole = stored == (int) crc.getValue();
        }
        started = false;
        if (whole) {
            gimbal.installBluetoothFirmware(Arrays.copyOfRange(received, 2, 5));
        }
        lastResult = whole ? "installed" : "refused";
        return new byte[]{(byte) (whole ? 1 : 0)};
    }

    /** Blocks taken in order since the transfer started. */
    public synchronized int blocksTaken() {
        return nextBlock;
    }

    /** "installed", "refused" (the image did not check), or "none" before any closing read. */
    public synchronized String lastResult() {
        return lastResult;
    }

    static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
