/*
 * Map key that identifies a Resources instance together with an optional theme. equals compares
 * resources with equals and themes through ObjectUtils.equals, and hashCode hashes the same pair,
 * so the two stay consistent.
 */
package app.dispatch;

import android.content.res.Resources;

import util.ObjectUtils;

public final class ResourcesThemeKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means only another ResourcesThemeKey can be equal; resources must
        // be non-null, because equals calls it directly.
        if (obj == null || ResourcesThemeKey.class != obj.getClass()) {
            return false;
        }
        ResourcesThemeKey key = (ResourcesThemeKey) obj;
        return this.resources.equals(key.resources) && ObjectUtils.equals(this.theme, key.theme);
    }

    @Override
    public final int hashCode() {
        return ObjectUtils.hash(this.resources, this.theme);
    }
}
