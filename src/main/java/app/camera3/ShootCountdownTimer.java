/*
 * Counts down in one-second ticks for a ShootController, and its behaviour depends on mode. In
 * mode 0 it reports each remaining second as message 200, and at the end it sends 800, clears
 * paused and installs a flash listener. In any other mode each tick picks +angle or -angle from
 * the remaining time and stores that command-103 packet in the ProgressTimer buffer. At the end of
 * such a run it calls startGimbal.
 */
package app.camera3;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import app.camera.ProgressTimer;
import debug.DebugLog;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;

public final class ShootCountdownTimer extends CountDownTimer {

    public final int mode;

    public final ShootController controller;

    public ShootCountdownTimer(final ShootController controller, final long millisInFuture, final int mode) {
        super(millisInFuture, 1000L);
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onFinish() {
        switch (this.mode) {
            case 0:
                final Message obtainMessage = this.controller.handler.obtainMessage();
                obtainMessage.what = 800;
                this.controller.handler.sendMessage(obtainMessage);
                this.controller.paused = false;
                this.controller.gimbalCommander.setFlashListener(new com.google.common.base.MultiListener(this.controller, 4));
                return;
            default:
                this.controller.startGimbal();
        }
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        switch (this.mode) {
            case 0:
                DebugLog.getInstance();
                final String tag = this.controller.tag;
                DebugLog.getInstance();
                final Handler handler = this.controller.handler;
                final Message obtainMessage = handler.obtainMessage();
                obtainMessage.what = 200;
                // Rounds to whole seconds and subtracts one. With 5000 ms left, round(5.0) = 5, so
                // 4 is sent.
                obtainMessage.obj = (int) Math.round(millisUntilFinished * 0.001) - 1;
                handler.sendMessage(obtainMessage);
                return;
            default:
                // Counts the 100 ms units left, so 15000 ms gives 150 and 9000 ms gives 90.
                final int step = (int) Math.round(millisUntilFinished * 0.01);
                kotlin.collections.unsigned.CallSiteHelpers.logDebug("onTick: ", step, this.controller.tag);
                final int angle = this.controller.angle;
                // The sweep direction alternates as the countdown passes each threshold
                byte[] buildCommand103Single;
                // Bands: +angle at 150 and up, -angle for 135 to 149, +angle for 105 to 134,
                // -angle for 75 to 104, +angle for 45 to 74, -angle for 15 to 44, +angle for 0 to
                // 14. So step 90 sends -angle.
                if (step >= 150) {
                    DeviceIdUtils.getSharedInstance();
                    buildCommand103Single = DeviceIdUtils.buildCommand103Single(angle);
                } else if (step >= 135) {
                    DeviceIdUtils.getSharedInstance();
                    buildCommand103Single = DeviceIdUtils.buildCommand103Single(-angle);
                } else if (step >= 105) {
                    DeviceIdUtils.getSharedInstance();
                    buildCommand103Single = DeviceIdUtils.buildCommand103Single(angle);
                } else if (step >= 75) {
                    DeviceIdUtils.getSharedInstance();
                    buildCommand103Single = DeviceIdUtils.buildCommand103Single(-angle);
                } else if (step >= 45) {
                    DeviceIdUtils.getSharedInstance();
                    buildCommand103Single = DeviceIdUtils.buildCommand103Single(angle);
                } else if (step >= 15) {
                    DeviceIdUtils.getSharedInstance();
                    buildCommand103Single = DeviceIdUtils.buildCommand103Single(-angle);
                } else if (step >= 0) {
                    DeviceIdUtils.getSharedInstance();
                    buildCommand103Single = DeviceIdUtils.buildCommand103Single(angle);
                } else {
                    buildCommand103Single = null;
                }
                // Only a negative step leaves the buffer as it was.
                if (buildCommand103Single != null) {
                    ProgressTimer.getInstance().buffer = buildCommand103Single;
                }
        }
    }
}
