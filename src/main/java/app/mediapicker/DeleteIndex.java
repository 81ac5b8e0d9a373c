/*
 * Immutable holder of a delete index; the constructor keeps deleteIndex but not itemId.
 */
package app.mediapicker;

public final class DeleteIndex {
    public final int index;

    public DeleteIndex(int itemId, int deleteIndex) {
        this.index = deleteIndex;
    }
}
