/*
 * Implements a record operation that restores a starting position, counts down, then runs a
 * two-stage zoom sequence with background audio. prepare stores the item and bean, sends a reset
 * packet and schedules code 200 on the main handler after the bean's restoration delay. start runs
 * the countdown and switches camera. startInception calls onRecordingStopped, sends a start
 * packet, plays audio, arms timeout 3043 and starts a SmartInceptionController on a Timer. cancel
 * and finish release audio, hide flash UI and send buildCommand103Single(0) over BLE.
 */
package app.camera3;

import android.os.Message;

import androidx.core.view.DelayedMessageHandler;

import app.ble.DispatchTask;
import app.ble2.BleServerHolder;
import app.camera.MediaHelper;
import app.camera2.SmartInceptionController;
import camera.ui.CameraView;
import codec.PacketCodec;
import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.camera.bean.InceptionBean;
import com.velronor.moudle.camera.bean.RecordItem;
import com.velronor.moudle.camera.bean.SmartInceptionStageInfo;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import debug.DebugLog;
import hex.HexUtils;

import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * Inception 拍摄流程
 */
public final class InceptionRecorder implements RecordOperation {
    public RecordItem recordItem;
    public CameraView recordController;
    public CameraHandler timeoutHandler;

    public DelayedMessageHandler handler;

    public boolean started;
    public CountdownTicker countdown;
    public InceptionBean bean;

    /**
     * Last code given to scheduleMessage, kept so cancel can remove it from handler.
     */
    public int pendingWhat;
    public String label;
    public List stageList;

    @Override
    public final boolean isRunning() {
        return started;
    }

    @Override
    public final void start() {
        // countdown must be assigned before start is called, as this path dereferences it without
        // a check.
        if (!started) {
            countdown.start();
            recordController.switchCamera();
        } else {
            DebugLog.log();
        }
    }

    /**
     * Each call overwrites pendingWhat. removeMessages drops every queued message with that code,
     * so both 200s posted by prepare are removed together.
     */
    public final void scheduleMessage(int what, long delayMs) {
        pendingWhat = what;
        handler.sendEmptyMessageDelayed(what, delayMs);
    }

    @Override
    public final void cancel() {
        // Codes 200, 201 and 205 are cleared from the camera handler before preview restarts.
        timeoutHandler.removeMessages(200);
        timeoutHandler.removeMessages(201);
        timeoutHandler.removeMessages(205);

        recordController.startPreview();
        DebugLog.log();

        if (countdown != null) {
            Message msg = timeoutHandler.obtainMessage();
            msg.what = 2800;
            timeoutHandler.sendMessage(msg);
            countdown.cancel();
            started = false;
        }

        handler.removeMessages(pendingWhat);

        switch (pendingWhat) {
            case 200:
            case 201:
                break;
            default:
                AudioDisplayUtils.getInstance().releaseMediaPlayer();
                recordController.hideFlashUi();
                break;
        }

        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        recordController.hideFlashUi();

        // The device gets buildCommand103Single(0) directly over BLE, and code 210 is queued 80 ms
        // later, becoming the new pendingWhat.
        byte[] data = DeviceIdUtils.getSharedInstance().buildCommand103Single(0);
        BleServerHolder.server.sendNormal(data);
        scheduleMessage(210, 80L);

    }

    @Override
    public final void prepare(RecordItem item, InceptionBean info) {
        recordItem = item;
        bean = info;

        byte[] data = PacketCodec.buildResetPacket();
        BleServerHolder.server.sendNormal(data);
        // Code 200 is queued at the bean's restoration delay and again 50 ms later; a 2000 ms
        // delay gives messages at 2000 and 2050 ms.
        scheduleMessage(200, bean.getStartRestorationDelayMillis());
        scheduleMessage(200, bean.getStartRestorationDelayMillis() + 50L);
    }

    @Override
    public final void finish() {
        AudioDisplayUtils.getInstance().releaseMediaPlayer();
        recordController.hideFlashUi();
        byte[] data = DeviceIdUtils.getSharedInstance().buildCommand103Single(0);
        BleServerHolder.server.sendNormal(data);
    }

    /**
     * Static entry taking the recorder explicitly; recordItem and its background audio info must
     * already be set, as prepare does, or this dereferences null.
     */
    public static void startInception(InceptionRecorder recorder) {
        recorder.recordController.onRecordingStopped();

        byte[] packet = PacketCodec.buildPacket(PacketCodec.defaultAddress(), (byte) -63, new byte[]{(byte) 0x02, 0, 0, 0, 0, 0, 0, 0});
        BleServerHolder.server.sendNormal(packet);
        DebugLog.log();

        // Hex dump of the packet; the result is not used.
        int length = packet.length;
        char[] hexChars = new char[length * 2];
        int pos = 0;
        for (int index = 0; index < length; index++) {
            byte value = packet[index];
            int next = pos + 1;
            char[] digits = HexUtils.HEX_DIGITS;
            // Each byte yields two characters, high nibble first. For -63, promoted to int
            // 0xFFFFFFC1, >>> 4 then & 0xf gives 0xC and & 0xf gives 0x1, so "C1".
            hexChars[pos] = digits[value >>> 4 & 0xf];
            pos += 2;
            hexChars[next] = digits[value & 0xf];
        }
        new String(hexChars).toUpperCase(Locale.ENGLISH);
        DebugLog.log();

        AudioDisplayUtils player = AudioDisplayUtils.getInstance();
        String audioPath = recorder.recordItem.getBgAudioInfo().getFilePath();
        player.playFromFile(recorder.recordItem.getStartIndex(), audioPath);

        // Removing 3043 first keeps one timeout pending if startInception runs again; it fires
        // 13800 ms later.
        recorder.timeoutHandler.removeMessages(3043);
        recorder.timeoutHandler.sendEmptyMessageDelayed(3043, 13800);

        MediaHelper.getInstance();
        SmartInceptionStageInfo firstStage = new SmartInceptionStageInfo(0.0F, 0.8F, 1000, 7000);
        float firstValue = MediaHelper.calcRate(firstStage);
        // maxProgress is a tenth of the stage's end minus start time, truncated to int; a 6000 ms
        // span gives 600.
        int firstInterval = (int) ((firstStage.getEndTime() - firstStage.getStartTime()) * 0.1);
        firstStage.setSpeedZoom(firstValue);
        firstStage.setMaxProgress(firstInterval);

        MediaHelper.getInstance();
        SmartInceptionStageInfo secondStage = new SmartInceptionStageInfo(0.8F, 0.0F, 8000, 14000);
        float secondValue = MediaHelper.calcRate(secondStage);
        int secondInterval = (int) ((secondStage.getEndTime() - secondStage.getStartTime()) * 0.1);
        secondStage.setSpeedZoom(secondValue);
        secondStage.setMaxProgress(secondInterval);

        SmartInceptionController controller = new SmartInceptionController();
        controller.streamType = 0;
        controller.volumeLevel = 10;
        controller.timer = null;
        controller.muted = false;
        controller.volumeSource = firstStage;
        controller.stageSource = secondStage;
        controller.timer = new Timer();
        DispatchTask task = new DispatchTask(controller);
        controller.timerTask = task;
        ((Timer) controller.timer).schedule(task, 10L, controller.volumeLevel);
        controller.muted = true;
        controller.zoomTarget = new ScreenCallbacks(recorder, 7);
    }
}
