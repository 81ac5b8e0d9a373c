package app.settings;

import com.velronor.settings.type.PtzSettingType;

/**
 * The host of a settings panel (camera screen or standalone settings screen), told of gimbal row
 * clicks and of white-balance or microphone slider changes.
 */
public interface SettingsActionListener {
    void showAiCalibrationDialog(PtzSettingType type);

    void onAwbModeChanged(Object type, int value);
}
