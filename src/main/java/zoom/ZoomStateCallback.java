package zoom;

/**
 * Listener of the intelligence zoom view; the view hands smart Hitchcock state changes to the
 * camera screen's callbacks through it.
 */
public interface ZoomStateCallback {
}
