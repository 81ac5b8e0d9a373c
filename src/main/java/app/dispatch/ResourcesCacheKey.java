/*
 * Pairs a ColorStateList with the Configuration it was loaded under and the theme's hash code; a
 * null theme is recorded as hash 0.
 */
package app.dispatch;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class ResourcesCacheKey {
    public final ColorStateList colorStateList;
    public final Configuration configuration;
    public final int themeHash;

    public ResourcesCacheKey(ColorStateList colorStateList, Configuration configuration, Resources.Theme theme) {
        this.colorStateList = colorStateList;
        this.configuration = configuration;
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
