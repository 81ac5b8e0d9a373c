package app.device;

/**
 * Click on one of the image buttons of a title bar.
 */
public interface CameraSessionCallback {
    void onButtonAction();
}
