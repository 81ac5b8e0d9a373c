package app.device;

/**
 * Receives the integer a selector picked; the caller defines the range.
 */
public interface ValueSelectionListener {
    void onSelected(int value);
}
