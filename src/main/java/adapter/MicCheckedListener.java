/*
 * Reacts to the enable switch of a microphone row and acts only while the switch is pressed, so
 * setChecked during binding is ignored. For MIKE_ADD it saves "2" (checked) or "1" (unchecked)
 * under MIKE_ADD_STATE, posts message 500 carrying that string to MicView's handler and updates
 * the matching entries in micInfoList. For MUSIC it calls setMusicEnabled; other types do nothing.
 */
package adapter;

import android.os.Message;
import android.widget.CompoundButton;

import app.util.AppUtil;

import com.velronor.moudle.camera.bean.MicInfo;
import com.velronor.moudle.camera.bean.MicType;
import com.velronor.moudle.camera.view.MicView;

import debug.DebugLog;

public final class MicCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MicInfo mic;
    public final MicAdapter adapter;

    public MicCheckedListener(MicAdapter micAdapter, MicInfo mic) {
        adapter = micAdapter;
        this.mic = mic;
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            // 可以认为按钮是被用户手动调整的
            MicViewBase micViewBase = adapter.micView;
            MicType type = mic.getType();
            if (type == MicType.MIKE_ADD) {
                MicView micView = (MicView) micViewBase;

                String micState = isChecked ? "2" : "1";
                AppUtil.setStringPref(micView.context, "MIKE_ADD_STATE", micState);

                // The preference is written before the message is posted, so a handler that reads
                // MIKE_ADD_STATE sees the new value.
                Message message = micView.handler.obtainMessage();
                message.what = 500;
                message.obj = micState;
                micView.handler.sendMessage(message);

                DebugLog.log();
                MicView.setMicStateByType(micView.micInfoList, isChecked, type);

            } else if (mic.getType() == MicType.MUSIC) {
                MicView micView = (MicView) micViewBase;

                micView.setMusicEnabled(isChecked);
            }
        }
    }
}
