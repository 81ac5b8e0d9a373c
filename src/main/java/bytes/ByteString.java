/*
 * Wraps a byte array as a value whose equality and hash follow its contents. Ordering compares
 * bytes as unsigned 0..255, then length, and toString prints the cached text or lowercase hex.
 */
package bytes;

import java.util.Arrays;

/**
 * An immutable run of bytes, ordered by unsigned byte value. utf8 caches the text the bytes were
 * made from, when known.
 */
public final class ByteString implements Comparable<ByteString> {
    private final byte[] data;
    public String utf8;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }

    public byte byteAt(int pos) {
        return data[pos];
    }

    /** True when the first byteCount bytes equal those of prefix. */
    public boolean hasPrefix(ByteString prefix, int byteCount) {
        // An out-of-range count gives false rather than throwing: a 3-byte string asked for 4
        // bytes is not a match.
        if (byteCount < 0 || byteCount > data.length || byteCount > prefix.data.length) {
            return false;
        }
        for (int i = 0; i < byteCount; i++) {
            if (data[i] != prefix.data[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int compareTo(ByteString other) {
        int count = Math.min(data.length, other.data.length);
        for (int i = 0; i < count; i++) {
            // Masking reads 0x80 as 128 rather than -128, so it sorts after 0x7F.
            int a = data[i] & 0xFF;
            int b = other.data[i] & 0xFF;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        // When all shared bytes match, the shorter sorts first: {1} comes before {1, 0}.
        return Integer.compare(data.length, other.data.length);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && Arrays.equals(data, ((ByteString) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        if (utf8 != null) {
            return "[text=" + utf8 + "]";
        }
        StringBuilder hex = new StringBuilder("[hex=");
        for (byte b : data) {
            // High nibble, then low; the masks drop sign bits, so byte 0xAB (-85) prints as "ab".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.append(']').toString();
    }
}
