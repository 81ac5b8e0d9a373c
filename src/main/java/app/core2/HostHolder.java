/*
 * Holds one TagItem reference, fixed when the holder is built.
 */
package app.core2;

public final class HostHolder {

    public final TagItem item;

    public HostHolder(TagItem tagItem) {
        this.item = tagItem;
    }
}
