/*
 * Supplies the size of a parent container as an android Size.
 */
package app.callback;

import android.util.Size;

public interface ParentSizeProvider {
    Size getParentSize();
}
