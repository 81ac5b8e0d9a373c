package camera.model;

/**
 * The camera screen as seen by a camera controller, which posts its UI work (recording state
 * changes) to it.
 */
public interface CameraUiCallback {
}
