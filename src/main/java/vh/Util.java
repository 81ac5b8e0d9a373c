package vh;

/**
 * Bounds checks for byte ranges.
 */
public final class Util {
    private Util() {
    }

    /** Throws ArrayIndexOutOfBoundsException unless offset..offset+byteCount lies within size. */
    public static void checkOffsetAndCount(int size, int offset, int byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
