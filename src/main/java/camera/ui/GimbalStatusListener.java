package camera.ui;

/**
 * Listener of the gimbal settings panel (SettingsBarLayout hands it on to PtzSettingView). It
 * declares no methods; the panel takes it and keeps no reference.
 */
public interface GimbalStatusListener {
}
