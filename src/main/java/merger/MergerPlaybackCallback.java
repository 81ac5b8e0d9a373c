package merger;

/**
 * Callbacks for playback progress, template selection by project name, and reset.
 */
public interface MergerPlaybackCallback {
    void onProgress(float progress);

    void onTemplateSelected(String projectName);

    void onReset();
}
