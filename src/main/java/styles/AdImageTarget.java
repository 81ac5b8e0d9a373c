package styles;

/**
 * Reads the style of a font entry, so that the entry closest to a wanted weight and slant can be
 * picked.
 */
public interface AdImageTarget {
    int getWeight(Object font);

    boolean isItalic(Object font);
}
