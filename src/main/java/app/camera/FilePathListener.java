package app.camera;

/**
 * Told the path of a photo or video once it is saved to the album or its media uri is ready.
 */
public interface FilePathListener {

    void onFilePath(String filePath);
}
