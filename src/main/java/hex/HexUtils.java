/*
 * Converts between byte arrays and hexadecimal text in lower or upper case, and offers small
 * conversions between bytes, unsigned ints, shorts and little-endian ints. hexToBytes relies on
 * hexCharToInt for each digit, and byteToInt goes through bytesToUpperHex and back through
 * Integer.parseInt.
 */
package hex;

import java.util.Locale;

/**
 * byte[]  ==>  String
 */
public abstract class HexUtils {

	public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/** The same digits as HEX_DIGITS. */
	public static final char[] DIGITS = HEX_DIGITS;

	/**
	 * byte[]  ==>  String
	 *
	 * @return "" && "ff00ab0f"
	 */
	public static String bytesToHex(byte[] b) {
		if (b == null || b.length <= 0) return "";
		StringBuilder stringBuilder = new StringBuilder("");
		for (int i = 0; i < b.length; i++) {
			// Masking gives 0..255, so toHexString yields one or two digits; 0x0F gives "f",
			// padded to "0f".
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hex);
		}
		return stringBuilder.toString().toLowerCase();
	}

	/**
	 * hex string ==>  byte[]
	 */
	public static byte[] hexToBytes(String hexStr) {
		// Expects an even-length string of digits in either case; an odd length makes charAt(pos +
		// 1) throw, and "0a" gives {10}.
		int length = hexStr.length();
		byte[] result = new byte[length / 2];
		for (int pos = 0; pos < length; pos += 2) {
			result[pos / 2] = (byte) (hexCharToInt(hexStr.charAt(pos)) << 4 | hexCharToInt(hexStr.charAt(pos + 1)));
		}
		return result;
	}

	/**
	 * @return unsigned value 0-255
	 */
	public static int byteToInt(byte value) {
		// -1 becomes "FF", parsed as 255.
		String s = HexUtils.bytesToUpperHex(new byte[]{value});
		return Integer.parseInt(s, 16);
	}

	public static byte intToByte(int value) {
		if (value < 0) {
			String hex = Integer.toHexString(value);
			// A negative int prints as eight two's-complement digits, and substring(6) keeps the
			// last two: -2 gives "fffffffe", "fe", 254, cast back to -2.
			value = Integer.parseInt(hex.substring(6, hex.length()), 16);
		} else {
			String hex = Integer.toHexString(value);
			// Parsing the hex form returns the same value; the cast keeps the low 8 bits, so 300
			// gives 44.
			value = Integer.parseInt(hex, 16);
		}
		return (byte) value;
	}

	public static int hexCharToInt(char c) {
		if (c >= '0' && c <= '9') return (c - '0');
		if (c >= 'A' && c <= 'F') return (c - 'A' + 10);
		if (c >= 'a' && c <= 'f') return (c - 'a' + 10);
		throw new RuntimeException("Invalid hex char '" + c + "'");
	}

	/**
	 *  byte[]  ==> String
	 */
	public static String bytesToUpperHex(byte[] array) {
		// Null yields the text " array is null" instead of an empty string.
		if (array == null) return " array is null";
		final int length = array.length;
		char[] out = new char[length * 2];
		int j = 0;
		for (byte b : array) {
			// b is sign-extended to int before the shift, so the 0x0F mask is what keeps only the
			// high nibble.
			out[j++] = HEX_DIGITS[(b >>> 4) & 0x0F];
			out[j++] = HEX_DIGITS[(b & 0x0F)];
		}
		return new String(out).toUpperCase(Locale.ENGLISH);
	}

	/**
	 * Two upper-case digits per byte, no separators: {1, -85} gives "01AB". Null gives "".
	 */
	public static String toHexString(byte[] bytes) {
		if (bytes == null) return "";
		char[] out = new char[bytes.length * 2];
		int j = 0;
		for (byte b : bytes) {
			out[j++] = HEX_DIGITS[(b >>> 4) & 0x0F];
			out[j++] = HEX_DIGITS[b & 0x0F];
		}
		return new String(out);
	}

	/**
	 * Signed 16-bit value of two bytes, high byte first: (0x01, 0xC7) gives 455, (0xFF, 0x88)
	 * gives -120.
	 */
	public static short toShort(byte high, byte low) {
		return (short) ((high & 0xFF) << 8 | (low & 0xFF));
	}

	/** The low 8 bits of value as a byte: 0x1FF gives -1. */
	public static byte toByte(int value) {
		return (byte) value;
	}

	/** Lower-case hex, as bytesToHex. */
	public static String toHex(byte[] bytes) {
		return bytesToHex(bytes);
	}

	public static int bytesToIntLittleEndian(byte[] b) {
		// {0x01, 0, 0, 0} gives 1; any other length gives 0.
		if (b.length == 4) {
			return (b[3] & 0xff) << 24 |
					(b[2] & 0xff) << 16 |
					(b[1] & 0xff) << 8 |
					b[0] & 0xff;
		}
		return 0;
	}

	public static void printAbbreviatedHex(byte[] b) {
		if (b == null || b.length <= 0) return;
		StringBuilder stringBuilder = new StringBuilder("");
		for (int i = 0; i < b.length; i++) {
			// Arrays over 40 bytes keep the first and last 15 bytes with the skipped count between
			// dots: 50 bytes give 15 bytes of hex, "...20...", then 15 bytes.
			if (b.length > 40) {
				if (i >= 15 && i < b.length - 15) {
					if (i == 15) {
						stringBuilder.append("...");
						stringBuilder.append(b.length - 30);
						stringBuilder.append("...");
					}
				} else {
					String hex = Integer.toHexString(b[i] & 0xFF);
					if (hex.length() < 2) {
						stringBuilder.append(0);
					}
					stringBuilder.append(hex);
				}
			} else {
				String hex = Integer.toHexString(b[i] & 0xFF);
				if (hex.length() < 2) {
					stringBuilder.append(0);
				}
				stringBuilder.append(hex);
			}
		}
		stringBuilder.toString().toLowerCase();
	}
}
