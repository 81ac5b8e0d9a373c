package util;

/**
 * String building for the permission checks' messages.
 */
public final class Helpers {

    private Helpers() {
    }

    /** builder + value + suffix, as a String. */
    public static String joinInt(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** builder + middle + suffix, as a String. */
    public static String join(StringBuilder builder, String middle, String suffix) {
        return builder.append(middle).append(suffix).toString();
    }
}
