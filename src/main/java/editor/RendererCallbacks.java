package editor;

/**
 * Marks the view that renders the editor preview; MySurfaceView keeps only a weak link to it, and
 * MyGLSurfaceView registers itself.
 */
public interface RendererCallbacks {
}
