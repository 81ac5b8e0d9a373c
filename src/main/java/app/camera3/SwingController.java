/*
 * Turns a swing run into gimbal commands and stops it. sendSwingRight and sendSwingLeft build
 * command-103 packets of the same size and opposite sign and post them to the handler as message
 * 2000, with the packet as obj. finishSwing stops audio and the flash UI, posts 2100 at once and
 * 400 at 100 ms and again at 1500 ms. stopSwing restores the preview, drops 110002 and cancels the
 * swing countdown. When a return countdown exists, it also posts 2100 and a delayed 2800 before
 * running finishSwing.
 */
package app.camera3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import debug.DebugLog;
import camera.ui.CameraView;
import com.google.android.gms.internal.measurement.SharedHelpers;
import com.velronor.moudle.camera.bean.RecordItem;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;

public final class SwingController {

    public androidx.core.view.DelayedMessageHandler uiHandler;

    public Context context;

    public String tag;

    public boolean running;

    public SwingCountdownTimer swingTimer;

    public CameraHandler handler;

    public CameraView gimbalCommander;

    public RecordItem recordItem;

    public boolean paused;

    public SwingCountdownTimer returnTimer;

    /**
     * The flags are checked in order, so isBitJ wins over SharedHelpers.isV2S(). The angle is either 26 via
     * buildCommand103, 231 because (int)(105 * 2.2) truncates to 231, or 105 otherwise.
     */
    public static void sendSwingRight(final SwingController controller) {
        AudioDisplayUtils.getInstance();
        byte[] buildCommand103Single;
        if (AudioDisplayUtils.isBitJ()) {
            DeviceIdUtils.getSharedInstance();
            buildCommand103Single = DeviceIdUtils.buildCommand103(26, 0);
            DebugLog.getInstance();
        } else if (SharedHelpers.isV2S()) {
            DeviceIdUtils.getSharedInstance();
            buildCommand103Single = DeviceIdUtils.buildCommand103Single((int) (105 * 2.2));
        } else {
            DeviceIdUtils.getSharedInstance();
            buildCommand103Single = DeviceIdUtils.buildCommand103Single(105);
            DebugLog.getInstance();
        }
        final Handler handler = controller.handler;
        final Message obtainMessage = handler.obtainMessage();
        obtainMessage.what = 2000;
        obtainMessage.obj = buildCommand103Single;
        handler.sendMessage(obtainMessage);
    }

    /**
     * Mirrors sendSwingRight with negated values: -26 through buildCommand103, -231 because the
     * cast truncates toward zero, or -105. The flags are tested in the same order.
     */
    public static void sendSwingLeft(final SwingController controller) {
        AudioDisplayUtils.getInstance();
        byte[] buildCommand103Single;
        if (AudioDisplayUtils.isBitJ()) {
            DeviceIdUtils.getSharedInstance();
            buildCommand103Single = DeviceIdUtils.buildCommand103(-26, 0);
        } else if (SharedHelpers.isV2S()) {
            DeviceIdUtils.getSharedInstance();
            buildCommand103Single = DeviceIdUtils.buildCommand103Single((int) (-105 * 2.2));
        } else {
            DeviceIdUtils.getSharedInstance();
            buildCommand103Single = DeviceIdUtils.buildCommand103Single(-105);
        }
        DebugLog.getInstance();
        final Handler handler = controller.handler;
        final Message obtainMessage = handler.obtainMessage();
        obtainMessage.what = 2000;
        obtainMessage.obj = buildCommand103Single;
        handler.sendMessage(obtainMessage);
    }

    public final void finishSwing() {
        // Clearing paused here means every caller, the countdown end as well as stopSwing, leaves
        // the controller unpaused.
        this.paused = false;
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        this.gimbalCommander.hideFlashUi();
        final Handler handler = this.handler;
        final Message obtainMessage = handler.obtainMessage();
        obtainMessage.what = 2100;
        handler.sendMessage(obtainMessage);
        final Handler handler2 = this.handler;
        final Message obtainMessage2 = handler2.obtainMessage();
        obtainMessage2.what = 400;
        handler2.sendMessageDelayed(obtainMessage2, (long) 100);
        final Handler handler3 = this.handler;
        final Message obtainMessage3 = handler3.obtainMessage();
        obtainMessage3.what = 400;
        handler3.sendMessageDelayed(obtainMessage3, (long) 1500);
    }

    public final void stopSwing() {
        this.gimbalCommander.startPreview();
        this.uiHandler.removeMessages(110002);
        // Only running is cleared by the swing countdown branch. paused is cleared only when a
        // return countdown exists.
        if (this.swingTimer != null) {
            this.swingTimer.cancel();
            this.running = false;
        }
        // This path posts 2100 here and again inside finishSwing, so the handler receives it
        // twice, along with 2800 after 80 ms.
        if (this.returnTimer != null) {
            this.paused = false;
            this.returnTimer.cancel();
            final Handler handler = this.handler;
            final Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 2100;
            handler.sendMessage(obtainMessage);
            final Message obtainMessage2 = handler.obtainMessage();
            obtainMessage2.what = 2800;
            handler.sendMessageDelayed(obtainMessage2, (long) 80);
            this.finishSwing();
        }
    }
}
