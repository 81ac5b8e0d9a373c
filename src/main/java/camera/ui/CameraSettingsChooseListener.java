package camera.ui;

/**
 * Listener the settings bar hands to its camera-setting and device-info panels for the camera
 * settings the user picks there. The panels only accept it; no choice is reported through it yet.
 */
public interface CameraSettingsChooseListener {
}
