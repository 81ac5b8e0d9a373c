/*
 * Font family resource entry that keeps the given array of FontRequestEntry items by reference.
 */
package app.dispatch;

import androidx.core.content.res.FontResourcesParserCompat;

public final class ColorStateListWrapper implements FontResourcesParserCompat.FamilyResourceEntry {
    public final FontRequestEntry[] entries;

    public ColorStateListWrapper(FontRequestEntry[] entries) {
        this.entries = entries;
    }
}
