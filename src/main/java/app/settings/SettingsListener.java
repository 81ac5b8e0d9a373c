package app.settings;

/**
 * The settings panel a settings list reports to. Rows hold it under this type and hand their
 * events to the panel itself (VelronorSettingsView, CameraSettingView), so it declares nothing.
 */
public interface SettingsListener {
}
