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
 * Mobile-delay controller used while a gimbal is connected: the device confirms the start (r) and
 * the end (j), the 3 s countdown (CountdownTicker kind 6) runs in between. Fields keep their short
 * names because CountdownTicker and androidx.core.view.n_2 (kind 13) read them directly.
 */
public final class s1_2 {
    /** Countdown length and tick, in ms. */
    public long a;
    public long b;
    /** CameraHandler that takes the 200/400/2000/2800 messages. */
    public Object c;
    public Object d;
    /** CameraView listener. */
    public Object e;
    /** MobileDelayTimeShowBar. */
    public Object f;
    /** Context of the last start. */
    public Object g;
    public CountdownTicker h;
    /** RecordItem of the last start. */
    public Object i;
    /** androidx.core.view.n_2 handler (kind 13) that ends the run on 120006. */
    public Object j;
    /** Angle of the last start. */
    public int k;
    /** Duration in seconds of the last start. */
    public int l;
    /** True while the countdown runs. */
    public boolean o;
    /** Non-zero once the device confirmed the start; then the device also reports the end. */
    public int I;

    /**
     * Starts a run: stores the values, shows message 400 and asks the gimbal to ready the run
     * (0x91 {101, 0, 0, 0, minutes}, as TimeLapseDelayDialog asks for a moving time-lapse, here with
     * no key points); the gimbal's {101} report of the readied run then calls r().
     */
    public final void s(Context context, int seconds, int angle, RecordItem recordItem) {
        synchronized (SyncLock.class) {
        }
        this.g = context;
        this.k = angle;
        this.l = seconds;
        this.i = recordItem;
        this.I = 0;
        Handler handler = (Handler) c;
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
    public final void r() {
        I = 1;
        if (!o) {
            o = true;
            h.start();
        }
    }

    /** Ends the run: hides the bar, posts 400 now and after 1500 ms, clears the handler after 2200 ms. */
    public final void j() {
        ((CameraView) e).hideFlashUi();
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        final Handler handler = (Handler) c;
        Message first = handler.obtainMessage();
        first.what = 400;
        handler.sendMessage(first);
        Message second = handler.obtainMessage();
        second.what = 400;
        handler.sendMessageDelayed(second, 1500);
        ((View) f).setVisibility(View.GONE);
        handler.postDelayed(() -> handler.removeCallbacksAndMessages(null), 2200L);
    }

    /** Cancels a run: stops the countdown and audio, sends 2800 and command 104 with 0, then ends. */
    public final void I() {
        synchronized (SyncLock.class) {
        }
        ((CameraView) e).startPreview();
        ((Handler) j).removeMessages(120006);
        Handler handler = (Handler) c;
        Message stop = handler.obtainMessage();
        stop.what = 2800;
        handler.sendMessage(stop);
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        if (h != null) {
            h.cancel();
        }
        o = false;
        Message end = handler.obtainMessage();
        end.what = 2000;
        end.obj = DeviceIdUtils.buildCommand104(0);
        handler.sendMessage(end);
        j();
    }
}
