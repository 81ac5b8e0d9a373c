/*
 * Immutable int wrapper compared by value. Two instances are equal only when both are exactly
 * IntToken and hold the same int, so the preset ZERO to FOUR equal any new IntToken built with
 * that number.
 */
package app.common;

import java.util.Arrays;

public final class IntToken {
    public static final IntToken ZERO = new IntToken(0);
    public static final IntToken ONE = new IntToken(1);
    public static final IntToken TWO = new IntToken(2);
    public static final IntToken THREE = new IntToken(3);
    public static final IntToken FOUR = new IntToken(4);
    public final int value;

    public IntToken(int i) {
        this.value = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && IntToken.class == obj.getClass()) {
            return this.value == ((IntToken) obj).value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes a one-element array holding value, so equal tokens always hash alike.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.value)});
    }
}
