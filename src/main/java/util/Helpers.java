package util;

/**
 * Small helpers of the permission checks and the lock holder: string building and running a
 * handed-over piece of work.
 */
public final class Helpers {

    private Helpers() {
    }

    /** Runs the work when it is a Runnable; anything else (or null) is left alone. */
    public static void handle(Object work) {
        if (work instanceof Runnable) {
            ((Runnable) work).run();
        }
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
