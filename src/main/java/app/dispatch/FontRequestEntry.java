/*
 * Immutable value holding one font's name, weight, style, width, stretch and italic flag; the
 * constructor takes italic as its last argument.
 */
package app.dispatch;

public final class FontRequestEntry {
    public final String name;
    public final int weight;
    public final boolean italic;
    public final String style;
    public final int width;
    public final int stretch;

    public FontRequestEntry(String name, int weight, String style, int width, int stretch, boolean italic) {
        this.name = name;
        this.weight = weight;
        this.italic = italic;
        this.style = style;
        this.width = width;
        this.stretch = stretch;
    }
}
