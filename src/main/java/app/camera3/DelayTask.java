/*
 * Runs a countdown-delayed capture through a camera handler. startDelay stores the context, item,
 * rotation and mode and posts code 400 when mode is nonzero. One second later it hands off to
 * DelayStepTask step 0, which sends a move and then starts the countdown. cancelDelay and
 * finishDelay share the wind-down: hide flash UI, release audio, post 400 twice and hide the bar.
 * 2200 ms later the handler queue is cleared. The step tasks read and write these public fields.
 */
package app.camera3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.camera4.SyncLock;
import camera.ui.CameraView;
import com.velronor.moudle.camera.bean.RecordItem;
import com.velronor.moudle.camera.view.MobileDelayTimeShowBar;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import debug.DebugLog;

import java.util.Objects;

/**
 * 倒计时
 */
public final class DelayTask {
    public Context context;
    public RecordItem recordItem;
    public final CameraView controller;
    public boolean running = false;
    public final CameraHandler handler;
    public int rotation;
    public int mode;
    public final MobileDelayTimeShowBar delayBar;
    /**
     * Field initializers run before the constructor body, so the ticker receives this while
     * handler, controller and delayBar are still null; it must not use them during its own
     * construction.
     */
    public final CountdownTicker countdown = new CountdownTicker(7, 3000L, 1000L, this);

    public final String tag = DelayTask.class.getSimpleName();

    public DelayTask(CameraHandler handler, MobileDelayTimeShowBar delayBar, CameraView controller) {
        this.handler = handler;
        this.controller = controller;
        this.delayBar = delayBar;
    }

    public final void finishDelay() {
        controller.hideFlashUi();
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        Handler h = handler;
        Message msg1 = h.obtainMessage();
        msg1.what = 400;
        h.sendMessage(msg1);
        h = handler;
        msg1 = h.obtainMessage();
        msg1.what = 400;
        h.sendMessageDelayed(msg1, 1500);
        delayBar.setVisibility(8);
        // Step 3 reaches DelayStepTask's default branch, which clears whatever is still queued on
        // the handler at 2200 ms.
        handler.postDelayed(new DelayStepTask(this, 3), 2200L);
    }

    public final void startDelay(Context context, int rotation, int mode, RecordItem recordItem) {
        synchronized (SyncLock.class) {
        }

        this.context = context;
        this.recordItem = recordItem;
        this.rotation = rotation;
        this.mode = mode;
        DebugLog.log();

        if (mode != 0) {
            Handler h = handler;
            Message msg1 = h.obtainMessage();
            msg1.what = 400;
            h.sendMessage(msg1);
        }
        // Step 0 runs 1000 ms after this call whether or not code 400 was sent.
        handler.postDelayed(new DelayStepTask(this, 0), 1000L);
    }

    public final void cancelDelay() {
        Objects.toString(this.countdown);

        synchronized (SyncLock.class) {
        }

        this.controller.startPreview();

        // Drops pending steps, then posts 2800 and stops audio and the countdown. Clears running,
        // then notifies the device and ends the delay.
        if (countdown != null) {
            // Clearing first removes any pending DelayStepTask, so a step 1 scheduled before the
            // cancel cannot start the countdown afterwards.
            handler.removeCallbacksAndMessages(null);
            Handler h = handler;
            Message msg1 = h.obtainMessage();
            msg1.what = 2800;
            h.sendMessage(msg1);
            AudioDisplayUtils.getInstance().releaseMediaPlayer();
            countdown.cancel();
            running = false;
            notifyDevice();
            // finishDelay posts new messages after the clear, including the step 3 that clears the
            // queue again 2200 ms later.
            finishDelay();
        }
    }

    /**
     * Wraps buildCommand104(0) in a code 2000 message with the bytes as obj; steps 1 and 2 and
     * cancelDelay each call it.
     */
    public final void notifyDevice() {
        byte[] data = DeviceIdUtils.getSharedInstance().buildCommand104(0);
        Handler h = handler;
        Message msg1 = h.obtainMessage();
        msg1.what = 2000;
        msg1.obj = data;
        h.sendMessage(msg1);
    }
}
