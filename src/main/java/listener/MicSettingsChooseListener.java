package listener;

import com.velronor.moudle.camera.bean.MicType;

/**
 * Told by the mic settings view when the user sets a slider of the wireless microphone: the row's
 * type and its new value (0 to 100).
 */
public interface MicSettingsChooseListener {
    void onMicSettingChosen(MicType type, int value);
}
