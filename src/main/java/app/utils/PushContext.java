package app.utils;

/**
 * The push client's shared state: the application context the push client was started with.
 */
public final class PushContext {

    /** The application context, set when the push client starts; null before that. */
    public static android.content.Context context;

    private PushContext() {
    }

    /** Throws IllegalArgumentException naming the argument when value is null. */
    public static void requireNonNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("param " + name + " is not nullable");
        }
    }
}
