package x;

import android.graphics.Typeface;

/**
 * Hears the result of loading a font: c gets the typeface, or null when loading failed.
 */
public interface l_2 {

    void c(Typeface typeface);
}
