/*
 * Stops a shooting run and sends the gimbal back to a zero command. stopShoot restores the preview
 * and drops pending message 110003. It then cancels whichever of the shoot and swing countdowns
 * exists, posting 2800 after 80 ms only when a shoot countdown exists. It calls startGimbal last,
 * which stops audio and the flash UI, stores a zero command-103 packet in the ProgressTimer buffer
 * and posts a follow-up runnable after 50 ms.
 */
package app.camera3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.camera.ProgressTimer;
import debug.DebugLog;
import camera.ui.CameraView;
import com.velronor.moudle.camera.bean.RecordItem;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import hex.HexUtils;

import java.util.Locale;

public final class ShootController {

    public androidx.core.view.DelayedMessageHandler uiHandler;

    public Context context;

    public String tag;

    public boolean running;

    public ShootCountdownTimer shootTimer;

    public CameraHandler handler;

    public CameraView gimbalCommander;

    public RecordItem recordItem;

    public boolean paused;

    public ShootCountdownTimer swingTimer;

    public boolean stopped;

    public int angle;

    /** Set when the run started in work mode 3 (lock); the gimbal was switched to mode 0 for it. */
    public boolean isLockMode;

    public final void startGimbal() {
        DebugLog.getInstance();
        this.stopped = false;
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        this.gimbalCommander.hideFlashUi();
        DeviceIdUtils.getSharedInstance();
        final byte[] buildCommand103Single = DeviceIdUtils.buildCommand103Single(0);
        DebugLog.getInstance();
        int i = 0;
        // Hex dump of the first 14 command bytes
        final char[] array = new char[28];
        // Masking after the shift undoes sign extension: byte -63 gives 'C' then '1'. The packet
        // must hold at least 14 bytes, or the loop throws ArrayIndexOutOfBoundsException.
        for (int j = 0; j < 14; ++j) {
            final int value = buildCommand103Single[j];
            final int next = i + 1;
            final char[] digits = HexUtils.HEX_DIGITS;
            array[i] = digits[(value >>> 4 & 0xF)];
            i = next + 1;
            array[next] = digits[value & 0xF];
        }
        new String(array).toUpperCase(Locale.ENGLISH);
        // The zero packet replaces whatever command ProgressTimer's shared buffer held, including
        // one stored by a swing tick.
        ProgressTimer.getInstance().buffer = buildCommand103Single;
        this.handler.postDelayed(new com.google.firebase.messaging.TargetRunnable(this, 4), 50L);
    }

    public final void stopShoot() {
        this.gimbalCommander.startPreview();
        this.uiHandler.removeMessages(110003);
        // Without a shoot countdown, paused keeps its value and no 2800 message is posted.
        if (this.shootTimer != null) {
            this.shootTimer.cancel();
            this.paused = false;
            final Handler handler = this.handler;
            final Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 2800;
            handler.sendMessageDelayed(obtainMessage, (long) 80);
        }
        if (this.swingTimer != null) {
            this.stopped = false;
            this.swingTimer.cancel();
        }
        this.startGimbal();
    }
}
