package app.gallery4;

/**
 * Owner of an ImagePickerAdapter: told how many photos are selected.
 */
public interface PhotoMessageListener {
    void updateSelectionText(int count);
}
