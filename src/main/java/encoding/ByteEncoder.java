package encoding;

import hex.HexUtils;

/**
 * Hex text codec for key material: lowercase hex out, hex of either case in. Malformed hex
 * (odd length or a non-hex character) throws IllegalArgumentException, which the key readers
 * catch.
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        return HexUtils.bytesToHex(bytes);
    }

    public static byte[] decode(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            throw new IllegalArgumentException("hex text of odd length");
        }
        for (int i = 0; i < hex.length(); i++) {
            if (Character.digit(hex.charAt(i), 16) < 0) {
                throw new IllegalArgumentException("not a hex character at " + i);
            }
        }
        return HexUtils.hexToBytes(hex);
    }

    public static byte[] hexToBytes(String hex) {
        return decode(hex);
    }
}
