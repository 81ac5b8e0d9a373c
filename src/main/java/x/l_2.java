package x;

import android.graphics.Typeface;

/**
 * Hears the result of loading a font: onTypefaceLoaded gets the typeface, or null when loading
 * failed.
 */
public interface l_2 {

    void onTypefaceLoaded(Typeface typeface);
}
