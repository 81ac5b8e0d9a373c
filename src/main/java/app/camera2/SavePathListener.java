package app.camera2;

/**
 * Told the path of a moment video that the playback dialog saved.
 */
public interface SavePathListener {

    void onPathSelected(String path);
}
