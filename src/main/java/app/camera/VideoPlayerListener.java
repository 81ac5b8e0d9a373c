package app.camera;

/**
 * Marks the view that VideoTextureController reports playback progress to. The controller casts
 * the listener to that view (PubBootVideoRelayout) and updates it directly, so there are no
 * callback methods.
 */
public interface VideoPlayerListener {
}
