/*
 * Forwards user drags of the zoom slider to CameraSettingView. It stores the value in the
 * SPEED_ZOOM entry of the view's settings list and sends it to the view's handler as the message
 * object.
 */
package adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import com.velronor.moudle.camera.bean.CameraSettingsInfo;
import com.velronor.moudle.camera.view.CameraSettingView;
import com.velronor.settings.type.CameraSettingType;
import debug.DebugLog;

public final class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final CameraSettingAdapter adapter;

    public ZoomSeekListener(CameraSettingAdapter obj) {
        this.adapter = obj;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The programmatic setProgress during binding reports fromUser as false, so the value is
        // not echoed back.
        if (!fromUser) {
            return;
        }

        CameraSettingView view = (CameraSettingView) adapter.settingView;
        DebugLog.getInstance();
        int idx = view.indexOfType(CameraSettingType.SPEED_ZOOM);
        CameraSettingsInfo ci = (CameraSettingsInfo) view.settingsInfos.get(idx);
        ci.setProgress(progress);
        Handler handler = view.handler;
        Message message = handler.obtainMessage();
        // The int is boxed to an Integer, so the receiver must read obj as an Integer.
        message.obj = progress;
        handler.sendMessage(message);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
