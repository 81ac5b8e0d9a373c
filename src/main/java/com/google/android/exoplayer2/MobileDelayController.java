package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ble2.BleServerHolder;
import app.camera3.CountdownTicker;
import app.camera4.SyncLock;
import camera.ui.CameraView;
import codec.PacketCodec;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.velronor.moudle.camera.bean.RecordItem;
import math.StringUtils;

/**
 * Mobile-delay controller used while a gimbal is connected: the device confirms the start
 * (onStartConfirmed) and the end (finish), the 3 s countdown (CountdownTicker kind 6) runs in
 * between. CountdownTicker and androidx.core.view.DelayedMessageHandler (kind 13) read the fields directly.
 */
public final class MobileDelayController {
    /** Countdown length and tick, in ms. */
    public long countdownMs;
    public long tickMs;
    /** CameraHandler that takes the 200/400/2000/2800 messages. */
    public Object cameraHandler;
    public Object tag;
    /** CameraView listener. */
    public Object cameraView;
    /** MobileDelayTimeShowBar. */
    public Object timeShowBar;
    /** Context of the last start. */
    public Object context;
    public CountdownTicker countdown;
    /** RecordItem of the last start. */
    public Object recordItem;
    /** androidx.core.view.DelayedMessageHandler handler (kind 13) that ends the run on 120006. */
    public Object endHandler;
    /** Angle of the last start. */
    public int angle;
    /** Duration in seconds of the last start. */
    public int durationSeconds;
    /** True while the countdown runs. */
    public boolean counting;
    /** Non-zero once the device confirmed the start; then the device also reports the end. */
    public int startConfirmed;

    /**
     * Starts a run: stores the values, shows message 400 and asks the gimbal to ready the run
     * (0x91 {101, 0, 0, 0, minutes}, as TimeLapseDelayDialog asks for a moving time-lapse, here with
     * no key points); the gimbal's {101} report of the readied run then calls onStartConfirmed().
     */
    public final void start(Context context, int seconds, int angle, RecordItem recordItem) {
        synchronized (SyncLock.class) {
        }
        this.context = context;
        this.angle = angle;
        this.durationSeconds = seconds;
        this.recordItem = recordItem;
        this.startConfirmed = 0;
        Handler handler = (Handler) cameraHandler;
        if (angle != 0) {
            Message show = handler.obtainMessage();
            show.what = 400;
            handler.sendMessage(show);
        }
        byte[] ready = {101, 0, 0, 0, (byte) (seconds / 60)};
        BleServerHolder.server.send(StringUtils.isExtendedProtocol() ? PacketCodec.encodeExtended(ready)
                : PacketCodec.encodeStandard(ready));
    }

    /** The device confirmed the start: the countdown begins once. */
    public final void onStartConfirmed() {
        startConfirmed = 1;
        if (!counting) {
            counting = true;
            countdown.start();
        }
    }

    /** Ends the run: hides the bar, posts 400 now and after 1500 ms, clears the handler after 2200 ms. */
    public final void finish() {
        ((CameraView) cameraView).hideFlashUi();
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        final Handler handler = (Handler) cameraHandler;
        Message first = handler.obtainMessage();
        first.what = 400;
        handler.sendMessage(first);
        Message second = handler.obtainMessage();
        second.what = 400;
        handler.sendMessageDelayed(second, 1500);
        ((View) timeShowBar).setVisibility(View.GONE);
        handler.postDelayed(() -> handler.removeCallbacksAndMessages(null), 2200L);
    }

    /** Cancels a run: stops the countdown and audio, sends 2800 and command 104 with 0, then ends. */
    public final void cancel() {
        synchronized (SyncLock.class) {
        }
        ((CameraView) cameraView).startPreview();
        ((Handler) endHandler).removeMessages(120006);
        Handler handler = (Handler) cameraHandler;
        Message stop = handler.obtainMessage();
        stop.what = 2800;
        handler.sendMessage(stop);
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        if (countdown != null) {
            countdown.cancel();
        }
        counting = false;
        Message end = handler.obtainMessage();
        end.what = 2000;
        end.obj = DeviceIdUtils.buildCommand104(0);
        handler.sendMessage(end);
        finish();
    }
}
