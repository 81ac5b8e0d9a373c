/*
 * Static wrappers that load a drawable resource against a theme, optionally for a given screen
 * density, by delegating directly to Resources.
 */
package app.dispatch;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public abstract class DrawableCompat {

    public static Drawable getDrawableForDensity(Resources resources, int resId, int density, Resources.Theme theme) {
        return resources.getDrawableForDensity(resId, density, theme);
    }

    public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) {
        return resources.getDrawable(id, theme);
    }
}
