/*
 * Forwards user moves of a microphone row's seek bar to MicView. Each user change first sets the
 * new progress on every micInfoList entry of the same MicType. For the four slider types it then
 * stores the value in an int preference and posts a handler message. The message's what code names
 * the type (MIKE_ADD 100, CHECK_LISTENER 200, SOUND_MIX 300, MUSIC 400), and its obj is the
 * progress. A NOISE_REDUCTION change only updates the list.
 */
package adapter;

import android.os.Message;
import android.widget.SeekBar;

import app.util.AppUtil;

import com.velronor.moudle.camera.bean.MicInfo;
import com.velronor.moudle.camera.bean.MicType;
import com.velronor.moudle.camera.view.MicView;

import java.util.Objects;

import debug.DebugLog;

public final class MicProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final MicInfo mic;

    public final MicAdapter adapter;

    public MicProgressListener(MicAdapter micAdapter, MicInfo mic) {
        adapter = micAdapter;
        this.mic = mic;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // b is fromUser, so setProgress during binding does not echo back into preferences or
        // messages.
        if (b) {
            MicViewBase micViewBase = adapter.micView;
            MicType type = mic.getType();
            MicView micView = (MicView) micViewBase;
            // Every entry of the type is updated, not just this row's MicInfo. For example,
            // dragging MUSIC to 40 sets 40 on all MUSIC entries.
            for (int index = 0; index < micView.micInfoList.size(); index++) {
                if (((MicInfo) micView.micInfoList.get(index)).getType() == type) {
                    ((MicInfo) micView.micInfoList.get(index)).setProgress(i);
                }
            }

            DebugLog.log();

            DebugLog.log();
            Objects.toString(type);
            if (type == MicType.MIKE_ADD) {
                // setIntPref takes the value before the key.
                AppUtil.setIntPref(micView.context, i, "MIKE_ADD_PROGRESS");

                Message message = micView.handler.obtainMessage();
                message.what = 100;
                message.obj = i;
                micView.handler.sendMessage(message);
            } else if (type == MicType.CHECK_LISTENER) {
                AppUtil.setIntPref(micView.context, i, "CHECK_LISTENER_PROGRESS");

                Message message = micView.handler.obtainMessage();
                message.what = 200;
                message.obj = i;
                micView.handler.sendMessage(message);
            } else if (type == MicType.SOUND_MIX) {
                AppUtil.setIntPref(micView.context, i, "SOUND_MIX_PROGRESS");

                Message message = micView.handler.obtainMessage();
                message.what = 300;
                message.obj = i;
                micView.handler.sendMessage(message);
            } else if (type == MicType.MUSIC) {
                AppUtil.setIntPref(micView.context, i, "MUSIC_PROGRESS");

                Message message = micView.handler.obtainMessage();
                message.what = 400;
                message.obj = i;
                micView.handler.sendMessage(message);
            }
        }

    }

    /**
     * Only the continuous value matters, so the start and end of a drag need no action.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
