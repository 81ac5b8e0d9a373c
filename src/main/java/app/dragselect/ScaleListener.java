package app.dragselect;

/**
 * Told the scale factor of a pinch on the photo grid, to switch between year, month and day views.
 */
public interface ScaleListener {
    void onScaleChanged(float scale);
}
