/*
 * Static wrappers that resolve a color or a color state list resource against a given theme by
 * delegating directly to Resources.
 */
package app.dispatch;

import android.content.res.ColorStateList;
import android.content.res.Resources;

public abstract class ColorCompat {

    public static ColorStateList getColorStateList(Resources resources, int resId, Resources.Theme theme) {
        return resources.getColorStateList(resId, theme);
    }

    public static int getColor(Resources resources, int resId, Resources.Theme theme) {
        return resources.getColor(resId, theme);
    }
}
