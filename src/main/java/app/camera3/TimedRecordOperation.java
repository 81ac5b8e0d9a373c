/*
 * Runs a timed recording through request codes posted on uiHandler and messages on the camera
 * handler. prepare stores the item and bean and schedules request 66200 after the bean's start
 * restoration delay. start, when not running, sets running, starts the countdown and switches the
 * camera. sendStartCommand sends a start packet, plays the background audio and schedules message
 * 3043 shortly before a 29 s or 14 s limit. cancel and finish both stop audio and hide the flash
 * UI and end with 66210 posted after 80 ms. cancel also clears pending requests and sends a zero
 * command-103 packet.
 */
package app.camera3;

import android.os.Handler;
import android.os.Message;

import app.ble2.BleServerHolder;
import debug.DebugLog;
import codec.PacketCodec;
import camera.ui.CameraView;
import com.velronor.moudle.camera.bean.InceptionBean;
import com.velronor.moudle.camera.bean.RecordItem;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import hex.HexUtils;

import java.util.List;
import java.util.Locale;

public final class TimedRecordOperation implements RecordOperation {

    public androidx.core.view.DelayedMessageHandler uiHandler;

    public String tag;

    public CameraHandler handler;

    public CameraView gimbalCommander;

    public InceptionBean bean;

    public RecordItem recordItem;

    public boolean running;

    public CountdownTicker timer;

    /**
     * Code of the last request posted through sendDelayed. cancel removes only this code from
     * uiHandler and uses it to decide on the reset packet.
     */
    public int requestCode;

    public List list;

    public static void sendStartCommand(final TimedRecordOperation operation) {
        operation.gimbalCommander.onRecordingStopped();
        final byte[] buildPacket = PacketCodec.buildPacket(PacketCodec.createHeader(), (byte) -63, new byte[]{2, 0, 0, 0, 0, 0, 0, 0});
        BleServerHolder.server.send(buildPacket);
        DebugLog.getInstance();
        // The hex dump here covers the whole packet, two characters per byte.
        final char[] array = new char[buildPacket.length * 2];
        int i = 0;
        for (int j = 0; j < buildPacket.length; ++j) {
            final int value = buildPacket[j];
            final int next = i + 1;
            final char[] digits = HexUtils.HEX_DIGITS;
            array[i] = digits[(value >>> 4 & 0xF)];
            i = next + 1;
            array[next] = digits[value & 0xF];
        }
        new String(array).toUpperCase(Locale.ENGLISH);
        DebugLog.getInstance();
        AudioDisplayUtils.getInstance().playFromFile(operation.recordItem.getStartIndex(), operation.recordItem.getBgAudioInfo().getFilePath());
        AudioDisplayUtils.getInstance();
        int delay;
        // The limit is 29000 ms when any status flag is set, else 14000. Message 3043 is posted
        // 200 ms earlier, at 28800 or 13800 ms. Removing it first leaves one pending copy from
        // this call.
        if (AudioDisplayUtils.isAnyStatusSet()) {
            delay = 29000;
        } else {
            delay = 14000;
        }
        final Handler handler = operation.handler;
        handler.removeMessages(3043);
        handler.sendEmptyMessageDelayed(3043, delay - 200);
    }

    @Override
    public final boolean isRunning() {
        return this.running;
    }

    @Override
    public final void start() {
        if (!this.running) {
            // running is set before the timer starts, so any later start only logs until cancel
            // clears it.
            this.running = true;
            this.timer.start();
            this.gimbalCommander.switchCamera();
            return;
        }
        DebugLog.getInstance();
    }

    public final void sendDelayed(final int requestCode, final long delayMillis) {
        this.requestCode = requestCode;
        this.uiHandler.sendEmptyMessageDelayed(requestCode, delayMillis);
    }

    @Override
    public final void cancel() {
        DebugLog.getInstance();
        final Handler handler = this.handler;
        // These codes are removed from the camera handler. uiHandler is cleared separately further
        // down, using requestCode.
        handler.removeMessages(66200);
        handler.removeMessages(66201);
        handler.removeMessages(66205);
        this.gimbalCommander.startPreview();
        if (this.timer != null) {
            final Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 2800;
            handler.sendMessage(obtainMessage);
            this.timer.cancel();
            this.running = false;
        }
        this.uiHandler.removeMessages(this.requestCode);
        // A reset packet goes out only when the last posted request was 66200 or 66201. Its first
        // 8 bytes are dumped, so the packet must be at least that long.
        if (this.requestCode == 66200 || this.requestCode == 66201) {
            final byte[] buildResetPacket = PacketCodec.buildResetPacket();
            BleServerHolder.server.send(buildResetPacket);
            DebugLog.getInstance();
            int i = 0;
            final char[] array = new char[16];
            for (int j = 0; j < 8; ++j) {
                final int value = buildResetPacket[j];
                final int next = i + 1;
                final char[] digits = HexUtils.HEX_DIGITS;
                array[i] = digits[(value >>> 4 & 0xF)];
                i = next + 1;
                array[next] = digits[value & 0xF];
            }
            new String(array).toUpperCase(Locale.ENGLISH);
        }
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        this.gimbalCommander.hideFlashUi();
        this.gimbalCommander.onCameraError();
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        DeviceIdUtils.getSharedInstance();
        final byte[] buildCommand103Single = DeviceIdUtils.buildCommand103Single(0);
        BleServerHolder.server.send(buildCommand103Single);
        AudioDisplayUtils.getInstance();
        // Both branches post 66210 after 80 ms. The finish branch also releases audio, hides the
        // flash UI and calls onCameraError once more.
        if (AudioDisplayUtils.isAnyStatusSet()) {
            this.finish();
        } else {
            this.sendDelayed(66210, 80L);
        }
    }

    @Override
    public final void prepare(final RecordItem recordItem, final InceptionBean bean) {
        this.recordItem = recordItem;
        this.bean = bean;
        // Request 66200 is posted twice, 50 ms apart, and requestCode holds 66200 after both.
        this.sendDelayed(66200, this.bean.getStartRestorationDelayMillis());
        this.sendDelayed(66200, 50L + this.bean.getStartRestorationDelayMillis());
    }

    @Override
    public final void finish() {
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        this.gimbalCommander.hideFlashUi();
        // Unlike cancel, no zero command is sent and no pending request is removed before 66210 is
        // scheduled.
        this.gimbalCommander.onCameraError();
        this.sendDelayed(66210, 80L);
    }
}
