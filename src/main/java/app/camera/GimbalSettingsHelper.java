/*
 * Restores and applies gimbal work modes. resetTimelapseSetting acts only when no
 * AudioDisplayUtils status is set and the settings-lock flag is on. It clears the lock, and if a
 * cached work mode exists and differs from the current one, it clears the cache and calls
 * applyWorkMode. applyWorkMode finds the parameter list for the mode's name and picks the item
 * matching the current stabilization style. It records the mode on the shared device settings,
 * then sends each byte command at once and also posts it through a SwitchTask. In every case it
 * re-arms message 1001002 on the main-looper handler.
 */
package app.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.view.DelayedMessageHandler;

import app.ble2.BleServerHolder;
import debug.DebugLog;
import app.player.PlayerFactory;
import app.util.AppUtil;
import app.work.SwitchTask;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.ShootType;
import com.velronor.moudle.camera.bean.WorkParameterItem;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import hex.HexUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class GimbalSettingsHelper {
    public static final GimbalSettingsHelper instance;
    /**
     * Built on the main looper in the static initializer, so its messages are handled on the UI
     * thread.
     */
    public DelayedMessageHandler handler;

    static {
        GimbalSettingsHelper helperInstance = new GimbalSettingsHelper();
        helperInstance.handler = new DelayedMessageHandler(helperInstance, Looper.getMainLooper(), 16);
        instance = helperInstance;
    }

    public static void resetWorkMode(Context context) {
        // -1 marks "no cached mode", the same default that resetTimelapseSetting reads back.
        AppUtil.setIntPref(context, -1, "WORK_MODE_CACHE");
        AppUtil.setBooleanPref(context, "IS_SETTINGS_ALL_LOCK", false);
    }

    public final void resetTimelapseSetting(Context context) {
        Log.d("GimbalSettingsHelper", "resetTimelapseSetting: ");
        AudioDisplayUtils displayUtils = AudioDisplayUtils.getInstance();
        displayUtils.getClass();
        if (!AudioDisplayUtils.isAnyStatusSet() && AppUtil.getBooleanPref(context, "IS_SETTINGS_ALL_LOCK", false)) {
            AppUtil.setBooleanPref(context, "IS_SETTINGS_ALL_LOCK", false);
            int oldWorkMode = context.getSharedPreferences("velronor_joy", 0).getInt("WORK_MODE", 0);
            int targetWorkMode = context.getSharedPreferences("velronor_joy", 0).getInt("WORK_MODE_CACHE", -1);
            // The >= 0 test excludes the -1 marker. For example, cache 2 with current 0 applies
            // mode 2, and cache 0 with current 0 only clears the lock.
            if (targetWorkMode >= 0 && targetWorkMode != oldWorkMode) {
                // Clearing the cache first means a later call will not apply the same mode again.
                resetWorkMode(context);
                applyWorkMode(targetWorkMode, context);
            }
        }
    }

    public final void applyWorkMode(int mode, Context context) {
        Handler viewHandler = this.handler;
        HashMap<String, List<WorkParameterItem>> modeMap = PlayerFactory.loadWorkParameters(context);
        int stabilization = context.getSharedPreferences("velronor_joy", 0).getInt("STEADY_STYLE", 0);
        String[] modes = context.getResources().getStringArray(R.array.works_moudle);
        // When SharedHelpers.isV2S() is true, the first two entries swap; mode indexes this array, and an
        // out-of-range value throws before the try.
        String[] order = SharedHelpers.isV2S()
                ? new String[]{modes[1], modes[0], modes[2], modes[3]}
                : modes;
        // With isV2S true, mode 0 selects modes[1]; with it false, mode indexes the resource array
        // directly.
        String modeKey = order[mode];
        ShootType targetType = PlayerFactory.toShootType(stabilization);
        // If the map has no list for this key, paramList is null. size() then throws inside the
        // try, setWorkMode is skipped, and the finally block still runs.
        List<WorkParameterItem> paramList = modeMap.get(modeKey);

        try {
            WorkParameterItem selectedItem = null;
            int j = 0;
            // Linear search for the first item whose shoot type equals the target. If none
            // matches, selectedItem stays null: the mode is still set, but no commands are sent.
            while (true) {
                if (j < paramList.size()) {

                    if (targetType == paramList.get(j).getShootType()) {
                        selectedItem = paramList.get(j);
                        break;
                    }
                    j++;
                    continue;
                }
                break;
            }
            BleServerHolder.server.settings.setWorkMode(mode);

            if (selectedItem != null) {
                int index = 0;
                while (index < selectedItem.getByteList().size()) {
                    int step = index + 1;
                    byte[] payload = selectedItem.getByteList().get(index);
                    // Item n is posted after (n + 1) * 50 ms (50, 100, 150...) on a new
                    // main-looper Handler, in addition to the immediate send below.
                    new Handler(Looper.getMainLooper()).postDelayed(new SwitchTask(7, this, payload), step * 50);
                    BleServerHolder.server.sendNormal(selectedItem.getByteList().get(index));
                    DebugLog.trace();
                    byte[] bytes = selectedItem.getByteList().get(index);
                    if (bytes != null) {
                        // Builds upper-case hex with the high nibble first; >>> 4 then & 15 also
                        // works for negative bytes, so -1 gives "FF".
                        char[] hexChars = new char[bytes.length * 2];
                        for (int k = 0; k < bytes.length; k++) {
                            byte b = bytes[k];
                            int upper = (b >>> 4) & 15;
                            int out0 = k * 2;
                            char[] digits = HexUtils.HEX_DIGITS;
                            hexChars[out0] = digits[upper];
                            hexChars[out0 + 1] = digits[b & 15];
                        }
                        new String(hexChars).toUpperCase(Locale.ENGLISH);
                    }
                    index = step;
                }
            }
        } catch (Exception e) {
            DebugLog.trace();
            e.toString();
        } finally {
            // Removing before resending leaves only one pending 1001002 message, 500 ms after the
            // latest call.
            viewHandler.removeMessages(1001002);
            viewHandler.sendEmptyMessageDelayed(1001002, 500L);
        }
    }
}
