package text;

/**
 * Text helpers of the BLE protocol: the digits used to print packet bytes as hex.
 */
public final class BlePrivateTextUtils {
    /** Upper-case hex digits, indexed by nibble value. */
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    private BlePrivateTextUtils() {
    }
}
