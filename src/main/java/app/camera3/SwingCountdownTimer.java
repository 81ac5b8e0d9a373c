/*
 * Counts down in one-second ticks for a SwingController. In mode 0 it reports each remaining
 * second as message 200, and at the end it sends 800, clears running and installs a DeviceStore
 * flash listener. In other modes it triggers right and left swings at fixed remaining seconds and
 * calls finishSwing at the end.
 */
package app.camera3;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import debug.DebugLog;

public final class SwingCountdownTimer extends CountDownTimer {

    public final int mode;

    public final SwingController controller;

    public SwingCountdownTimer(final SwingController controller, final long millisInFuture, final int mode) {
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
                this.controller.running = false;
                this.controller.gimbalCommander.setFlashListener(new DeviceStore(this.controller));
                return;
            default:
                DebugLog.getInstance();
                final String tag = this.controller.tag;
                this.controller.finishSwing();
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
                // Same rounding as the shoot countdown: 5000 ms left sends 4.
                obtainMessage.obj = (int) Math.round(millisUntilFinished * 0.001) - 1;
                handler.sendMessage(obtainMessage);
                return;
            default:
                // Rounds to whole seconds, so 13600 ms gives 14. Right fires at 14, left at 12,
                // right at 8 and left at 4. A tick rounding to any other second sends nothing, and
                // at most one swing goes out per tick.
                final int seconds = (int) Math.round(millisUntilFinished * 0.001);
                // Swing right and left alternately at fixed seconds of the countdown
                if (seconds == 14) {
                    DebugLog.getInstance();
                    final String logTag = this.controller.tag;
                    DebugLog.getInstance();
                    SwingController.sendSwingRight(this.controller);
                }
                if (seconds == 12) {
                    DebugLog.getInstance();
                    final String logTag = this.controller.tag;
                    DebugLog.getInstance();
                    SwingController.sendSwingLeft(this.controller);
                } else if (seconds == 8) {
                    DebugLog.getInstance();
                    final String logTag = this.controller.tag;
                    DebugLog.getInstance();
                    SwingController.sendSwingRight(this.controller);
                } else if (seconds == 4) {
                    DebugLog.getInstance();
                    final String logTag = this.controller.tag;
                    DebugLog.getInstance();
                    SwingController.sendSwingLeft(this.controller);
                }
        }
    }
}
