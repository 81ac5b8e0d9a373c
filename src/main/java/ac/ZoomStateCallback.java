package ac;

/**
 * Told when the close icon on the corner of the tracking box (AICanvasView) is tapped.
 */
public interface ZoomStateCallback {
    void onCloseClick();
}
