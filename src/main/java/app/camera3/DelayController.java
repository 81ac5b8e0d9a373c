/*
 * Handles cancelling and winding down a countdown-delayed capture. cancelDelay restarts preview
 * and drops the pending timeout message. It stops audio and the countdown and queues
 * buildCommand104(0) on the camera handler, then calls finishDelay. finishDelay hides the flash
 * UI, releases audio, posts code 400 twice, hides the delay bar and schedules a RecordStepTask.
 * That task, built with action 2, clears the handler's queue. RecordStepTask reads these public
 * fields directly.
 */
package app.camera3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.view.DelayedMessageHandler;
import app.ble2.BleServerHolder;
import app.camera.ProgressTimer;
import app.camera4.SyncLock;
import camera.ui.CameraView;
import codec.PacketCodec;
import com.velronor.moudle.camera.bean.RecordItem;
import com.velronor.moudle.camera.view.MobileDelayTimeShowBar;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import debug.DebugLog;
import hex.HexUtils;
import math.StringUtils;

import java.util.Objects;

public final class DelayController {
    public final CountdownTicker countdown;
    public final DelayedMessageHandler timeoutHandler;
    public RecordItem recordItem;
    public final CameraView controller;
    public Context context;

    public final int timeoutWhat;
    public int mode;
    public final MobileDelayTimeShowBar delayBar;
    public int delayIndex;
    public final CameraHandler handler;
    public boolean finished;
    public final String tag;

    public DelayController(CameraHandler handler, MobileDelayTimeShowBar delayBar, CameraView controller) {
        this.tag = DelayController.class.getSimpleName();
        this.timeoutWhat = 866;
        // timeoutHandler runs on the main looper, so its messages are handled on the UI thread
        // whichever thread calls cancelDelay.
        this.timeoutHandler = new DelayedMessageHandler(this, Looper.getMainLooper(), 12);
        this.finished = false;
        this.countdown = new CountdownTicker(5, 3000L, 1000L, this);
        this.handler = handler;
        this.controller = controller;
        this.delayBar = delayBar;
    }

    public final void finishDelay() {
        controller.hideFlashUi();
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        Handler h = handler;
        // Code 400 goes out now and again 1500 ms later, so the handler receives it twice.
        Message msg1 = h.obtainMessage();
        msg1.what = 400;
        h.sendMessage(msg1);
        h = handler;
        msg1 = h.obtainMessage();
        msg1.what = 400;
        h.sendMessageDelayed(msg1, 1500);
        // 8 is View.GONE, so the delay bar also stops taking layout space.
        delayBar.setVisibility(8);
        // Action 2 reaches RecordStepTask's default branch, which clears every callback and
        // message still queued on the handler 2200 ms from now, after the second 400 at 1500 ms.
        handler.postDelayed(new RecordStepTask(this, 2), 2200L);
    }

    public final void cancelDelay() {
        Objects.toString(this.countdown);

        synchronized (SyncLock.class) {
        }

        this.controller.startPreview();
        // Only messages with code timeoutWhat are removed; other work queued on timeoutHandler
        // stays.
        timeoutHandler.removeMessages(timeoutWhat);
        // This branch posts code 2800, releases audio, cancels the ticker and clears finished. It
        // then queues buildCommand104(0) as code 2000 with the bytes in obj, before finishDelay.
        if (countdown != null) {
            Handler h = handler;
            Message msg1 = h.obtainMessage();
            msg1.what = 2800;
            h.sendMessage(msg1);
            AudioDisplayUtils.getInstance().releaseMediaPlayer();
            countdown.cancel();
            finished = false;
            byte[] data = DeviceIdUtils.getSharedInstance().buildCommand104(0);

            h = handler;
            msg1 = h.obtainMessage();
            msg1.what = 2000;
            msg1.obj = data;
            h.sendMessage(msg1);
            finishDelay();
        }

        // ProgressTimer is stopped whether or not the countdown branch ran.
        ProgressTimer.getInstance().stop();
        if (AudioDisplayUtils.getInstance().isAnyStatusSet()) {
            // Integer.parseInt(Integer.toHexString(102), 16) round-trips to 102 (0x66), so the
            // frame is five bytes led by 0x66 with four fields built from 0. It is encoded in the
            // extended or standard form per StringUtils.isExtendedMode and sent over BLE.
            byte[] data = {(byte) Integer.parseInt(Integer.toHexString(102), 16), HexUtils.intToByte(0), HexUtils.intToByte(0), (byte) 0, HexUtils.intToByte(0)};
            byte[] result;
            if (StringUtils.isExtendedMode()) {
                result = PacketCodec.encodeExtended(data);
            } else {
                result = PacketCodec.encodeStandard(data);
            }
            BleServerHolder.server.sendNormal(result);
            DebugLog.log();
            HexUtils.bytesToHex(result);
        }
    }
}
