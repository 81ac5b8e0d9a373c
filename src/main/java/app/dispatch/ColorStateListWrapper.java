package app.dispatch;

/**
 * Keeps the given array reference as is; it is not copied.
 */
public final class ColorStateListWrapper implements TagAdapter {
    public final FontRequestEntry[] entries;

    public ColorStateListWrapper(FontRequestEntry[] entries) {
        this.entries = entries;
    }
}
