package camera.model;

/**
 * Owner of a camera controller that the controller hands its decoded pictures back to (see
 * PictureTask); the camera presenter is one.
 */
public interface CameraCallback {
}
