/*
 * Static helper that returns the value type at an index of a TypedArray.
 */
package app.dispatch;

import android.content.res.TypedArray;

public abstract class TypedArrayCompat {
    public static int getType(TypedArray typedArray, int index) {
        return typedArray.getType(index);
    }
}
