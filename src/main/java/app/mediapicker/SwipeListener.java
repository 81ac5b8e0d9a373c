/*
 * Callbacks for clearing, moving and removing items in the list.
 */
package app.mediapicker;

public interface SwipeListener {

    void clearItems();

    void moveItem(int fromPosition, int toPosition);

    void removeItem(int adapterPosition, CutVideoState cutVideoState);
}
