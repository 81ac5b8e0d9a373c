package h4;

import android.text.TextUtils;

/**
 * Argument and state checks of the analytics and task code.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /** Returns value; throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    /** Returns value; throws IllegalArgumentException when it is null or empty. */
    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    /** Throws IllegalStateException with message when state is false. */
    public static void checkState(boolean state, Object message) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
