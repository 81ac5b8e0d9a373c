package app.gallery4;

/**
 * Owner of a VideoPickerAdapter: told how many videos are selected.
 */
public interface VideoAdapterListener {
    void updateSelectionText(int size);
}
