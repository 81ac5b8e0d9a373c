package app.camera.core.controller;

/**
 * Listener a camera device controller reports zoom and focus distance to.
 */
public interface ZoomListener {
    /**
     * The lens focus moved: progress is 0..100 across the focus range, distance the lens
     * distance in diopters, manual whether the user set it.
     */
    void onFocusChanged(int progress, float distance, boolean manual);
}
