package util;

import java.util.Arrays;

/**
 * Null-safe equality and hashing of objects, for the equals and hashCode of key classes.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** True when both are null or a.equals(b). */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean equals(Object a, Object b) {
        return equal(a, b);
    }

    /** Hash of the values in order, as Arrays.hashCode. */
    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
