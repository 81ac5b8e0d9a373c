/*
 * Drives the steps of a DelayTask countdown as runnables posted on its handler. Step 0 sends a
 * buildCommand103 move whose value depends on mode, then posts step 1 after a mode-dependent
 * delay. Step 1 notifies the device and starts the countdown once, guarded by running. Step 2
 * notifies and winds down. Any other step, such as the 3 that finishDelay posts, clears the
 * handler's queue.
 */
package app.camera3;

import android.os.Handler;
import android.os.Message;

import app.camera4.SyncLock;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import debug.DebugLog;
import math.StringUtils;

public final class DelayStepTask implements Runnable {
    public final int step;
    public final DelayTask owner;

    public DelayStepTask(DelayTask owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int action = step;
        DelayTask task = owner;

        switch (action) {
            case 0:

                int mode = task.mode;
                int angle;

                int delay;
                // Extended mode maps modes 90, 120 and 180 to 45, 60 and 90, and anything else to
                // 0. Standard mode sends 500 for any nonzero mode and 0 for mode 0.
                if (StringUtils.isExtendedMode()) {
                    if (mode == 90) {
                        angle = 45;
                    } else if (mode == 120) {
                        angle = 60;
                    } else if (mode == 180) {
                        angle = 90;
                    } else {
                        angle = 0;
                    }
                } else if (mode != 0) {
                    angle = 500;
                } else {
                    angle = 0;
                }

                // Delay examples: in standard mode, mode 180 waits 2800 ms, 120 waits 1500, and 0
                // or 90 wait 1000. In extended mode the four listed modes wait 1000 and any other
                // mode waits 0, so step 1 follows at once.
                if (StringUtils.isExtendedMode()) {
                    if (mode != 0 && mode != 90 && mode != 120 && mode != 180) {
                        delay = 0;
                    } else {
                        delay = 1000;
                    }
                } else if (mode != 0 && mode != 90) {
                    if (mode == 120) {
                        delay = 1500;
                    } else if (mode == 180) {
                        delay = 2800;
                    } else {
                        delay = 0;
                    }
                } else {
                    delay = 1000;
                }

                byte[] data = DeviceIdUtils.getSharedInstance().buildCommand103(angle, 0);
                Handler h = task.handler;
                Message msg1 = h.obtainMessage();
                msg1.what = 2000;
                msg1.obj = data;
                h.sendMessage(msg1);
                h.postDelayed(new DelayStepTask(task, 1), delay);
                break;
            case 1:
                task.notifyDevice();

                synchronized (SyncLock.class) {
                }

                // running stops a repeated step 1 from restarting a countdown already in progress;
                // cancelDelay clears it again.
                if (!task.running) {
                    task.running = true;
                    task.countdown.start();
                } else {
                    DebugLog.log();
                }
                break;
            case 2:
                task.notifyDevice();
                task.finishDelay();
                break;
            default:
                task.handler.removeCallbacksAndMessages((Object) null);
                break;
        }
    }
}
