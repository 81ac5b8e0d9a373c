package app.bytes;

import java.util.Locale;

/** Big-endian number encoding and hex text for the firmware-update protocol's byte fields. */
public final class BytesUtils {

    private BytesUtils() {
    }

    /** value as 4 bytes, most significant first: 0x01020304 gives {1, 2, 3, 4}. */
    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** The low 16 bits of value as 2 bytes, most significant first: 0x0102 gives {1, 2}. */
    public static byte[] shortToBytes(int value) {
        return new byte[] {(byte) (value >>> 8), (byte) value};
    }

    /** Upper-case hex of all bytes, or "null". */
    public static String toHex(byte[] data) {
        return data == null ? "null" : toHexString(data.length, data);
    }

    /** Same as {@link #toHex(byte[])}. */
    public static String bytesToString(byte[] data) {
        return toHex(data);
    }

    /** Upper-case hex of the first length bytes of data (at most all of them), or "null". */
    public static String toHexString(int length, byte[] data) {
        if (data == null) {
            return "null";
        }
        int count = Math.max(0, Math.min(length, data.length));
        StringBuilder sb = new StringBuilder(count * 2);
        for (int i = 0; i < count; i++) {
            sb.append(String.format(Locale.ENGLISH, "%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }
}
