package app.video.save;

/**
 * Background music of a saved moment video: the music file to add, and the result of adding it.
 */
public interface SaveCallback {
    /** Path of the music file to lay under the video. */
    String getMomentBGM();

    /** Called with the path of the video once the music has been added. */
    void onBackgroundMusicAdded(String path);
}
