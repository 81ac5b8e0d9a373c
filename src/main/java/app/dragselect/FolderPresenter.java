package app.dragselect;

/**
 * Receives the folder row tapped in a folder list.
 */
public interface FolderPresenter {
    void onFolderSelected(int position);
}
