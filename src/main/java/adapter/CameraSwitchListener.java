/*
 * Handles a user toggling a settings switch by storing the new state under a preference key chosen
 * by the entry's type. It uses the Context of the CameraSettingView held by the adapter. For
 * PROFESS_MODE it writes 1 or 0 as an int. For other types it first sets the entry's mode to 1 or
 * 0, the switch mode values the adapter binds, and then writes a boolean for the listed types.
 */
package adapter;

import app.settings.SettingsListener;
import android.content.Context;
import android.widget.CompoundButton;

import app.util.AppUtil;
import com.velronor.moudle.camera.bean.CameraSettingsInfo;
import com.velronor.moudle.camera.view.CameraSettingView;
import com.velronor.settings.type.CameraSettingType;
import debug.DebugLog;

public final class CameraSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final CameraSettingAdapter adapter;
    public final CameraSettingsInfo info;

    public CameraSwitchListener(CameraSettingAdapter obj, int pos, CameraSettingsInfo info) {
        this.adapter = obj;
        this.info = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Ignores changes not made by touch, such as the adapter's setChecked calls during
        // binding. A recycled row's old listener is still attached when setChecked runs, so
        // without this check it would write the previous entry's preference.
        if (!compoundButton.isPressed()) return;

        DebugLog.getInstance();
        SettingsListener settingsListener = adapter.settingView;
        CameraSettingsInfo info1 = info;
        if (info1.getType() == CameraSettingType.PROFESS_MODE) {
            AppUtil.setIntPref(((CameraSettingView) settingsListener).context, b ? 1 : 0, "PROFESS_MODE_STATE");
            throw null;
        } else {
            CameraSettingView settingView = (CameraSettingView) settingsListener;
            // Only non-PROFESS_MODE entries get their mode updated, so rebinding those rows shows
            // the new switch state.
            info1.setMode(b ? 1 : 0);
            Context context = settingView.context;
            if (info1.getType() == CameraSettingType.AUTO_CENTER_CAPTURE) {
                AppUtil.setBooleanPref(context, "AUTO_CENTER_CAPTURE_INDEX", b);
                throw null;
            } else if (info1.getType() == CameraSettingType.MIRROR_SELFIE) {
                AppUtil.setBooleanPref(context, "KEY_MIRROR_SELFIE", b);
                throw null;
            } else if (info1.getType() == CameraSettingType.SHUTTER_TONE) {
                AppUtil.setBooleanPref(context, "KEY_SHUTTER_TONE", b);
                throw null;
            } else if (info1.getType() == CameraSettingType.SW_COMPATIBILITY) {
                AppUtil.setBooleanPref(context, "KEY_SLOW_MOTION_COMPATIBILITY2", b);
                throw null;
            } else if(info1.getType() == CameraSettingType.RECORD_COMPATIBILITY) {
                AppUtil.setBooleanPref(context,"KEY_RECORD_COMPATIBILITY",b);
                throw null;
            }else if(info1.getType() == CameraSettingType.USE_LEGACY_GESTURE) {
                AppUtil.setBooleanPref(context,"USE_LEGACY_GESTURE",b);
                throw null;
            }
        }
    }
}
