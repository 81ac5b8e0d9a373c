package x;

import android.graphics.Typeface;

/**
 * Hears the result of loading a font: onTypefaceLoaded gets the typeface, or null when loading
 * failed.
 */
public interface FontLoadCallback {

    void onTypefaceLoaded(Typeface typeface);
}
