/*
 * Receives a chosen item's adapter position and its CutVideoState.
 */
package app.mediapicker;

public interface ItemChooseListener {
    void onItemChosen(int position, CutVideoState tagItem);
}
