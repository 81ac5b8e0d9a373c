package app.settings;

/**
 * The camera screen's side of the settings panel: the panel keeps it to reach the camera
 * presenter when a setting needs the live camera (white balance modes, colour temperature).
 */
public interface CameraSettingBridge {
}
