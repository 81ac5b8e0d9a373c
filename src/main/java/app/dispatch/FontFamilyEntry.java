/*
 * Immutable font family resource entry that bundles a GattOperation request with an int tag, an
 * int color and a state string, all set once in the constructor.
 */
package app.dispatch;

import androidx.appcompat.widget.GattOperation;
import androidx.core.content.res.FontResourcesParserCompat;

public final class FontFamilyEntry implements FontResourcesParserCompat.FamilyResourceEntry {
    public final GattOperation request;
    public final int tag;
    public final int color;
    public final String state;

    public FontFamilyEntry(GattOperation request, int tag, int color, String state) {
        this.request = request;
        this.tag = tag;
        this.color = color;
        this.state = state;
    }
}
