/*
 * Drives a stepped gimbal move and its countdown. startMove picks a speed by device type, stores a
 * 103 command in lastPacket and posts a completion runnable after a delay derived from angle and
 * speed. Upward moves also start a Timer whose HexTrackTask resends lastPacket every 40 ms. The
 * kind 0 CountdownTicker counts 5 s in 1 s ticks, reads currentStep and currentInterval on finish
 * and stops the timer at the last step. stop tears down the timer, the angle timeout and the
 * countdown in one call.
 */
package app.camera3;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ble2.BleServerHolder;
import app.ble2.SteadyDevice;
import app.camera.GimbalSettingsHelper;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;

import java.util.Timer;
import java.util.TimerTask;

public final class MotionSequencer {
    public final String tag = MotionSequencer.class.getSimpleName();
    /**
     * Receives 200, 400, 2000 and 2800 messages from this class and its ticker.
     */
    public final CameraHandler handler;
    /**
     * True while the countdown ticks; cleared by its finish and by stop.
     */
    public boolean pending = false;
    /**
     * Set by startMove; the ticker's finish compares it with currentStep to detect the last step.
     */
    public int currentInterval;
    public int currentStep;
    /**
     * Kind 0 ticker of 5 s with 1 s ticks, created once with this sequencer as owner.
     */
    public final CountdownTicker countdown = new CountdownTicker(0, 5000L, 1000L, this);
    /**
     * Carries the 16000 angle timeout that sendRotation arms and stop removes.
     */
    public final androidx.core.view.DelayedMessageHandler timeoutHandler = new androidx.core.view.DelayedMessageHandler(this, Looper.getMainLooper(), 5);
    // 目前使用 定时器持续 发送
    public final long trackDelay = 20L;
    /**
     * Created by an upward startMove and nulled by stop or by the last-step finish; tracking is
     * true between those points.
     */
    public Timer timer;
    public boolean tracking = false;
    public HexTrackTask trackTask;
    /**
     * Latest 103 command; HexTrackTask resends it on each run, and while it is null the runs send
     * nothing.
     */
    public byte[] lastPacket = null;

    public MotionSequencer(CameraHandler handler) {
        this.handler = handler;
    }

    /**
     * Records step and interval, then either uses the speed path or, for device type 49, fixed
     * delays or sendRotation.
     */
    public final void startMove(int step, int interval, boolean movingUp) {
        this.currentInterval = interval;
        this.currentStep = step;
        SteadyDevice device = BleServerHolder.server.settings;
        int angle = 30;
        if (movingUp) {
            // Upward moves scale the angle by step, so step 4 gives 90; downward moves keep 30.
            angle = 30 * (step - 1);
        }

        int deviceType = device.deviceType;
        Handler handler = this.handler;
        // Device type 49 skips the speed path entirely.
        if (deviceType != 49) {
            int speed;
            // Speed is 300 for types 81 and 66 to 68, and 270 for the rest.
            if (deviceType != 81) {
                switch (deviceType) {
                    case 66:
                    case 67:
                    case 68:
                        speed = 300;
                        break;
                    default:
                        speed = 270;
                        break;
                }
            } else {
                speed = 300;
            }

            GimbalSettingsHelper.instance.getClass();
            // Delay in ms is angle / speed / 0.05 * 1000: upward step 4 at speed 300 gives 0.3 /
            // 0.05 = 6, so 6000 ms, halved below to 3000.
            int sec = (int) ((float) ((float) angle / speed / 0.05) * 1000.0F);

            if (movingUp) {
                // A running track timer is reused; otherwise a Timer is created if needed and any
                // earlier task cancelled before a new HexTrackTask runs every 40 ms after
                // trackDelay.
                if (!this.tracking) {
                    if (this.timer == null) {
                        this.timer = new Timer();
                    }
                    if (this.timer != null) {
                        TimerTask previous = this.trackTask;
                        if (previous != null) {
                            previous.cancel();
                        }
                    }
                    HexTrackTask task = this.trackTask = new HexTrackTask(this);
                    this.timer.schedule(task, this.trackDelay, 40L);
                    this.tracking = true;
                }

                sec /= 2;
            } else {
                // Downward moves send a negative speed with the unhalved delay, for example -300
                // and 2000 ms for angle 30.
                speed = -speed;
            }

            // lastPacket is replaced even while the timer runs, so the next track run sends the
            // new speed.
            this.lastPacket = DeviceIdUtils.buildCommand103(speed, 0);
            handler.postDelayed(new com.google.firebase.messaging.TargetRunnable(this, 3), sec);
            return;
        }
        // Type 49 upward: message 400 after 50 ms, then a FirmwareRunnable with step and interval
        // after 1300 ms.
        if (movingUp) {
            Message message = handler.obtainMessage();
            message.what = 400;
            handler.sendMessageDelayed(message, 50);
            handler.postDelayed(new FirmwareRunnable(this, step, interval, 0), 1300L);
        } else {
            this.sendRotation(step, false);
        }
    }

    /**
     * Cancels the track timer, the angle timeout and the countdown, then queues the same messages
     * as the kind 0 finish.
     */
    public final void stop() {
        if (this.timer != null) {
            this.tracking = false;
            // trackTask is assigned in the same startMove block that creates timer, so it is set
            // whenever timer is non-null here.
            this.trackTask.cancel();
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }

        this.timeoutHandler.removeMessages(16000);
        CountDownTimer countdown = this.countdown;
        // countdown is final and set at construction, so this branch runs on every call, posting
        // 2800 at once and 400 at 1 s and 2 s.
        if (countdown != null) {
            countdown.cancel();
            Handler handler = this.handler;
            Message message = handler.obtainMessage();
            message.what = 2800;
            handler.sendMessage(message);
            this.pending = false;
            Message first = handler.obtainMessage();
            first.what = 400;
            handler.sendMessageDelayed(first, 1000);
            Message second = handler.obtainMessage();
            second.what = 400;
            handler.sendMessageDelayed(second, 2000);
        }
    }

    /**
     * Sends a fixed rotation command through the handler as message 2000 and arms the angle
     * timeout.
     */
    public final void sendRotation(int step, boolean forward) {
        int value;
        if (forward) {
            // Forward values by step: 3 gives 15, 4 gives 22, 5 gives 30, 6 gives 37, 7 gives 45,
            // and any other step gives 15.
            switch (step) {
                case 3:
                    value = 0xF;
                    break;
                case 4:
                    value = 0x16;
                    break;
                case 5:
                    value = 30;
                    break;
                case 6:
                    value = 37;
                    break;
                case 7:
                    value = 45;
                    break;
                default:
                    value = 15;
                    break;
            }
        } else {
            //backward
            value = -15;
        }
        byte[] rotationCommand = DeviceIdUtils.buildCommand103(value, 0);
        Message message = handler.obtainMessage();
        message.what = 2000;
        message.obj = rotationCommand;
        handler.sendMessage(message);

        // 角度超时
        timeoutHandler.removeMessages(16000);
        // Removing 16000 first leaves one pending timeout, due 2000 ms after the latest rotation.
        timeoutHandler.sendEmptyMessageDelayed(16000, 2000L);
    }
}
