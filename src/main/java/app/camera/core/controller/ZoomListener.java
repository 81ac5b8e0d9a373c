package app.camera.core.controller;

/**
 * Listener a camera device controller reports zoom and focus distance to; the loader casts it
 * back to the zoom focus layout's focus callback to pass focus progress.
 */
public interface ZoomListener {
}
