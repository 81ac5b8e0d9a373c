package bytes;

/**
 * Byte-array helpers of the microphone's frame reader.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * The unsigned big-endian value of bytes[from..to], both ends included: {0x01, 0x02} from 0
     * to 1 is 258.
     */
    public static int toInt(byte[] bytes, int from, int to) {
        int value = 0;
        for (int i = from; i <= to; i++) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }
}
