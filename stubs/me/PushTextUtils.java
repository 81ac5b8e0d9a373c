// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package me;

/**
 * Text helpers of the push message parser.
 */
public final class PushTextUtils {

    private PushTextUtils() {
    }

    /** An intent extra as text: null becomes "", surrounding white space is dropped. */
    public static String trimToEmpty(String value) {
        return value == null ? "" : value.trim();
    }
}
