/*
 * Runs a delayed recording as a chain of step codes (1088 to 1098) posted on uiHandler. prepare
 * sends a reset packet and schedules stateStart after the bean's start restoration delay, and
 * start launches the countdown. sendStartCommand, called with this operation, sends the run speed,
 * plays the background audio and schedules stateRun after the bean's run time. Every step is
 * posted through sendDelayed, which records it in state so that cancel can remove the pending one.
 * cancel and finish both stop audio, hide the flash UI and send a zero-speed command, then
 * schedule stateFinish or stateStopRun.
 */
package app.camera3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.ble2.BleServerHolder;
import codec.PacketCodec;
import camera.ui.CameraView;
import com.velronor.moudle.camera.bean.InceptionBean;
import com.velronor.moudle.camera.bean.RecordItem;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;

import java.util.List;

public final class DelayedRecordOperation implements RecordOperation {

    public List list;

    public final androidx.core.view.DelayedMessageHandler uiHandler;

    public final String tag;

    public final CountdownTicker timer;

    public final CameraHandler handler;

    public final CameraView gimbalCommander;

    public final int stateStart;

    public final int stateStop;

    public final int stateRotary;

    public final int stateRun;

    public final int stateStopRun;

    public final int stateStopZero;

    public final int stateStopBack;

    public final int stateGoBorder;

    public final int stateRestore;

    public final int stateRestoreDelay;

    public final int stateFinish;

    /**
     * Holds the code of the most recently scheduled step. It starts at 2088, which matches none of
     * the step codes.
     */
    public int state = 2088;

    public InceptionBean bean;

    public RecordItem recordItem;

    public boolean running;

    public DelayedRecordOperation(final CameraHandler handler, final CameraView gimbalCommander) {
        this.stateStart = 1088;
        this.stateStop = 1089;
        this.stateRotary = 1090;
        this.stateRun = 1091;
        this.stateStopRun = 1092;
        this.stateStopZero = 1093;
        this.stateStopBack = 1094;
        this.stateGoBorder = 1095;
        this.stateRestore = 1096;
        this.stateRestoreDelay = 1097;
        this.stateFinish = 1098;
        this.uiHandler = new androidx.core.view.DelayedMessageHandler(this, Looper.getMainLooper(), 10);
        this.tag = DelayedRecordOperation.class.getSimpleName();
        this.running = false;
        // The countdown is built with this operation as its callback target.
        this.timer = new CountdownTicker(3, 3000L, 1000L, this);
        this.gimbalCommander = gimbalCommander;
        this.handler = handler;
    }

    /**
     * Reads bean and recordItem, so prepare must have run first, or these reads throw
     * NullPointerException. The speed goes out as a single command-103 packet before the audio
     * starts at the item's start index. The run step is queued last.
     */
    public static void sendStartCommand(final DelayedRecordOperation operation) {
        DeviceIdUtils.getSharedInstance();
        final int runSpeed = operation.bean.getRunSpeed();
        BleServerHolder.server.send(DeviceIdUtils.buildCommand103Single(runSpeed));
        AudioDisplayUtils.getInstance().playFromFile(operation.recordItem.getStartIndex(), operation.recordItem.getBgAudioInfo().getFilePath());
        operation.gimbalCommander.onRecordingStopped();
        operation.sendDelayed(operation.stateRun, operation.bean.getRunTimeMillis());
    }

    @Override
    public final boolean isRunning() {
        return this.running;
    }

    @Override
    public final void start() {
        // A second call while running only logs. Otherwise only the countdown is started, and
        // running is not changed here.
        if (!this.running) {
            this.timer.start();
            return;
        }
        Log.i(this.tag, "mCountDownTimer is running : ");
    }

    /**
     * state is overwritten on every call, so after several posts cancel can remove only the latest
     * pending step by its code.
     */
    public final void sendDelayed(final int state, final long delayMillis) {
        this.state = state;
        this.uiHandler.sendEmptyMessageDelayed(state, delayMillis);
    }

    @Override
    public final void cancel() {
        final StringBuilder sb = new StringBuilder();
        sb.append("RECORD_OPERATION : ");
        sb.append(this.state);
        Log.i(this.tag, sb.toString());
        // timer is final and set in the constructor, so this block runs on every cancel. The
        // camera handler gets message 2800, the countdown stops and running is cleared.
        if (this.timer != null) {
            final CountdownTicker timer = this.timer;
            final Handler handler = this.handler;
            final Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 2800;
            handler.sendMessage(obtainMessage);
            timer.cancel();
            this.running = false;
        }
        // Only the step whose code is still held in state is removed. Any earlier step posted with
        // a different code stays queued.
        this.uiHandler.removeMessages(this.state);
        if (this.state != this.stateStart && this.state != this.stateStop) {
            AudioDisplayUtils.getInstance().releaseMediaPlayer();
            this.gimbalCommander.hideFlashUi();
        }
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        this.gimbalCommander.hideFlashUi();
        DeviceIdUtils.getSharedInstance();
        // A zero-speed command follows the audio release. The finish step is then queued 80 ms
        // later.
        BleServerHolder.server.send(DeviceIdUtils.buildCommand103Single(0));
        this.sendDelayed(this.stateFinish, 80L);
    }

    @Override
    public final void prepare(final RecordItem recordItem, final InceptionBean bean) {
        this.recordItem = recordItem;
        this.bean = bean;
        // The reset packet goes out immediately, and stateStart follows only after the bean's
        // delay.
        BleServerHolder.server.send(PacketCodec.buildResetPacket());
        this.sendDelayed(this.stateStart, this.bean.getStartRestorationDelayMillis());
    }

    @Override
    public final void finish() {
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        this.gimbalCommander.hideFlashUi();
        DeviceIdUtils.getSharedInstance();
        BleServerHolder.server.send(DeviceIdUtils.buildCommand103Single(0));
        // The stop sequence matches cancel without touching the countdown or running. It then
        // schedules stateStopRun after the bean's stop run time.
        this.sendDelayed(this.stateStopRun, this.bean.getStopRunTimeMillis());
    }
}
