/*
 * Runs a countdown whose behaviour on each tick and at the end is picked by kind, with target cast
 * to the owner type that kind expects. Most ticks post message 200 to the owner's handler with the
 * remaining whole seconds and set a busy flag on the owner. Most finishes clear that flag, post
 * 2800 or 800, and then start the owner's next step. That next step may send a device command,
 * play background audio or post a follow-up task. Kinds 14 and above drive resend-style countdown
 * labels on two activities.
 */
package app.camera3;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import app.camera.GimbalSettingsHelper;
import app.camera.ProgressTimer;
import app.camera2.OtaController;
import app.camera2.OtaSession;
import app.camera4.SyncLock;
import camera.ui.CameraView;
import codec.PacketCodec;
import com.google.android.exoplayer2.MobileDelayController;
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2;
import com.velronor.moudle.camera.activity.CameraActivity;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.bean.RecordItem;
import com.calvetec.hohempro.activity.ForgetPwdActivity;
import com.calvetec.hohempro.activity.RegisterActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import countdown.CountdownController;
import debug.DebugLog;
import hex.HexUtils;
import math.StringUtils;

public final class CountdownTicker extends CountDownTimer {
    /**
     * Owner object, cast to one fixed type per kind (MotionSequencer for 0, TrackController for 8,
     * ForgetPwdActivity for 14), so an owner of the wrong type throws ClassCastException on the
     * first tick.
     */
    public final Object target;
    /**
     * Selects the branch in both onTick and onFinish; 0 to 14 have their own cases and any other
     * value takes the RegisterActivity branch.
     */
    public final int kind;

    /**
     * Timing goes straight to CountDownTimer, so nothing runs until start() is called; kind and
     * owner stay fixed for the ticker's life.
     */
    public CountdownTicker(int kind, long millisInFuture, long countDownInterval, Object owner) {
        super(millisInFuture, countDownInterval);
        this.kind = kind;
        this.target = owner;
    }

    /**
     * Finish step for kind 8: clears ready, posts 2800, picks a signed value from the
     * AudioDisplayUtils flags, stages a 103 command as the controller's pending payload, plays the
     * background audio and posts a DelayRefreshTask 15 s later.
     */
    private void retryCommand() {
        TrackController ctrl = (TrackController) target;
        // onTick sets ready to true, so it is true only while ticks are arriving.
        ctrl.ready = false;
        Message msg = ctrl.handler.obtainMessage(2800);
        ((TrackController) target).handler.sendMessage(msg);
        TrackController outer = (TrackController) target;
        outer.getClass();
        AudioDisplayUtils.getInstance().getClass();
        int time;
        if (AudioDisplayUtils.isBitJ()) {
            time = -24;
        } else {
            AudioDisplayUtils.getInstance().getClass();
            if (!AudioDisplayUtils.isBitF()) {
                AudioDisplayUtils.getInstance().getClass();
                if (!AudioDisplayUtils.isBitI()) {
                    AudioDisplayUtils.getInstance().getClass();
                    time = AudioDisplayUtils.isBitH() ? -480 : BleSession.getInstance().isDeviceVersionSupported() ? -290 : -250;
                } else {
                    time = -470;
                }
            } else {
                time = -470;
            }
        }
        // The chosen value is the first argument of the 103 command, with 0 as the second.
        byte[] buffer = DeviceIdUtils.buildCommand103(time, 0);
        HexUtils.bytesToHex(buffer);
        synchronized (SyncLock.class) {}
        // pendingPayload is written between two notifyChanged calls on SyncLock, after
        // onRecordingStopped has run.
        SyncLock.notifyChanged();
        outer.controller.onRecordingStopped();
        outer.pendingPayload = buffer;
        SyncLock.notifyChanged();
        AudioDisplayUtils audio = AudioDisplayUtils.getInstance();
        String path = outer.recordItem.getBgAudioInfo().getPath();
        // Playback starts at the record item's start index, unlike the other kinds, which play
        // from the owner's context.
        audio.playFromFile(outer.recordItem.getStartIndex(), path);
        // DelayRefreshTask is posted on the same handler after 15000 ms, so it runs on that
        // handler's thread.
        outer.handler.postDelayed(new DelayRefreshTask(outer, 0), 15000L);
    }

    @Override
    public final void onFinish() {
        // Only kind 7 assigns rt; it stays 0 when the mode or rotation time matches no table
        // entry.
        int rt = 0;
        switch (kind) {
            case 0: {
                MotionSequencer sequencer = (MotionSequencer) target;
                // onTick set pending to true; finishing clears it before the finish messages go
                // out.
                sequencer.pending = false;
                Message message = sequencer.handler.obtainMessage();
                message.what = 2800;
                sequencer.handler.sendMessage(message);
                // DeviceRegistry's device must already be set, or this call throws
                // NullPointerException.
                DeviceRegistry.getInstance().device.releaseCamera();
                // Equal step and interval means the last step: message 400 is queued at 1 s and 2
                // s, and the repeating track timer is shut down the same way MotionSequencer.stop
                // does it.
                if (sequencer.currentStep == sequencer.currentInterval) {
                    Handler firstHandler = sequencer.handler;
                    Message first = firstHandler.obtainMessage();
                    first.what = 400;
                    firstHandler.sendMessageDelayed(first, 1000);
                    Handler secondHandler = sequencer.handler;
                    Message second = secondHandler.obtainMessage();
                    second.what = 400;
                    secondHandler.sendMessageDelayed(second, 2000);
                    if (sequencer.timer != null) {
                        sequencer.tracking = false;
                        sequencer.trackTask.cancel();
                        // cancel stops future runs, purge drops cancelled tasks from the timer
                        // queue, and nulling the field lets the next upward startMove build a
                        // fresh Timer.
                        sequencer.timer.cancel();
                        sequencer.timer.purge();
                        sequencer.timer = null;
                    }
                }
                return;
            }
            case 1: {
                DebugLog.trace();
                // Unlike kinds 2 to 4, this posts 800 rather than 2800, clears paused and installs
                // a new flash listener on the gimbal commander.
                TimerRecordController recorder = (TimerRecordController) target;
                String tag = recorder.tag;
                Message message = recorder.handler.obtainMessage();
                Handler handler = recorder.handler;
                message.what = 800;
                handler.sendMessage(message);
                recorder.paused = false;
                recorder.gimbalCommander.setFlashListener(new com.google.firebase.messaging.SharedCallbacks(this, 3));
                return;
            }
            case 2: {
                // Kinds 2, 3 and 4 share one shape: clear the running flag that onTick set, post
                // 2800, then call the owner's static start method with the owner.
                TimedRecordOperation operation = (TimedRecordOperation) target;
                operation.running = false;
                Message message = operation.handler.obtainMessage();
                message.what = 2800;
                operation.handler.sendMessage(message);
                TimedRecordOperation.sendStartCommand(operation);
                return;
            }
            case 3: {
                DelayedRecordOperation operation = (DelayedRecordOperation) target;
                operation.running = false;
                Message message = operation.handler.obtainMessage();
                message.what = 2800;
                operation.handler.sendMessage(message);
                DelayedRecordOperation.sendStartCommand(operation);
                return;
            }
            case 4: {
                InceptionRecorder recorder = (InceptionRecorder) target;
                recorder.started = false;
                Message message = recorder.timeoutHandler.obtainMessage();
                message.what = 2800;
                recorder.timeoutHandler.sendMessage(message);
                InceptionRecorder.startInception(recorder);
                return;
            }
            case 5: {
                DelayController delay = (DelayController) target;
                // Removing 2800 before sending it leaves only the new message queued.
                delay.finished = false;
                delay.handler.removeMessages(2800);
                delay.handler.sendEmptyMessage(2800);
                GimbalSettingsHelper helper = GimbalSettingsHelper.instance;
                float mode = delay.mode;
                float delayIndex = delay.delayIndex;
                helper.getClass();
                DebugLog.trace();
                DebugLog.trace();
                DeviceIdUtils.getSharedInstance().getClass();
                // The 104 value is -(mode / delayIndex / 0.012) truncated to int; for example mode
                // 6 and delayIndex 5 give 1.2 / 0.012 = 100, so -100.
                byte[] command = DeviceIdUtils.buildCommand104(-(int) (float) (mode / delayIndex / 0.012));
                // The command is handed over through ProgressTimer's shared buffer rather than
                // being sent from here.
                ProgressTimer.getInstance().buffer = command;
                AudioDisplayUtils audio = AudioDisplayUtils.getInstance();
                String path = delay.recordItem.getBgAudioInfo().getPath();
                audio.playFromUri(delay.context, path);
                DebugLog.trace();
                delay.recordItem.getBgAudioInfo().getClass();
                delay.controller.onRecordingStopped();
                RecordStepTask stepTask = new RecordStepTask(delay, 1);
                // The next RecordStepTask runs delayIndex seconds later, for example 5000 ms for
                // delayIndex 5.
                long delayMillis = delay.delayIndex * 1000;
                delay.handler.postDelayed(stepTask, delayMillis);
                return;
            }
            case 6: {
                // counting was set by nothing in onTick here; finishing clears it, posts 2800 to
                // the camera handler and sends a fixed five-byte command straight to the device.
                MobileDelayController callback = (MobileDelayController) target;
                callback.counting = false;
                Message message = ((CameraHandler) callback.cameraHandler).obtainMessage();
                message.what = 2800;
                ((CameraHandler) callback.cameraHandler).sendMessage(message);
                // The first byte is 103, because toHexString gives "67" and parsing that in base
                // 16 gives 103 again; four zero bytes follow.
                byte[] payload = {(byte) Integer.parseInt(Integer.toHexString(103), 16), HexUtils.intToByte(0), HexUtils.intToByte(0),
                        (byte) 0, HexUtils.intToByte(0)};
                byte[] packet;
                // Framing follows the protocol flag: encodeExtended when StringUtils reports the
                // extended protocol, encodeStandard otherwise.
                if (StringUtils.isExtendedProtocol()) {
                    packet = PacketCodec.encodeExtended(payload);
                } else {
                    packet = PacketCodec.encodeStandard(payload);
                }
                // Kinds 5 and 7 hand their command to a buffer or a handler, but this packet is
                // written to BleServerHolder.server at once; the hex string is computed and
                // dropped.
                BleServerHolder.server.send(packet);
                DebugLog.trace();
                HexUtils.bytesToHex(packet);
                AudioDisplayUtils audio = AudioDisplayUtils.getInstance();
                String path = ((RecordItem) callback.recordItem).getBgAudioInfo().getPath();
                audio.playFromUri((Context) callback.context, path);
                DebugLog.trace();
                ((RecordItem) callback.recordItem).getBgAudioInfo().getClass();
                ((CameraView) callback.cameraView).onRecordingStopped();
                // Removing 120006 before re-posting keeps only one pending. The delay is
                // durationSeconds * 1000 + 200 ms, for example 3200 for durationSeconds = 3.
                if (callback.startConfirmed == 0) {
                    ((Handler) callback.endHandler).removeMessages(120006);
                    ((Handler) callback.endHandler).sendEmptyMessageDelayed(120006, callback.durationSeconds * 1000 + 200);
                }
                return;
            }
            case 7: {
                DelayTask task = (DelayTask) target;
                // running is cleared first; only the command value below depends on protocol, mode
                // and rotation.
                task.running = false;
                int shared;
                // Command value depends on the mode and the rotation duration
                if (StringUtils.isExtendedProtocol()) {
                    // Extended table by mode, for rotations 60, 300, 900, 1800: mode 90 gives -30,
                    // -6, -2, -1; mode 120 gives -40, -8, -3, -2; mode 180 gives -60, -12, -4, -2.
                    int mode = task.mode;
                    int time = task.rotation;
                    // Mode 0, or any mode or rotation outside the table, leaves rt at 0 and still
                    // sends a command.
                    if (mode != 0) {
                        // shared holds the value that several table entries reuse.
                        shared = -2;
                        if (mode != 90) {
                            if (mode == 120) {
                                if (time == 60) {
                                    rt = -40;
                                } else if (time == 300) {
                                    rt = -8;
                                } else if (time == 900) {
                                    rt = -3;
                                } else if (time == 1800) {
                                    rt = shared;
                                }
                            } else if (mode == 180) {
                                if (time == 60) {
                                    rt = -60;
                                } else if (time == 300) {
                                    rt = -12;
                                } else if (time == 900) {
                                    rt = -4;
                                } else if (time == 1800) {
                                    rt = shared;
                                }
                            }
                        } else if (time == 60) {
                            rt = -30;
                        } else if (time != 300) {
                            if (time == 900) {
                                rt = shared;
                            } else if (time == 1800) {
                                rt = -1;
                            }
                        } else {
                            rt = -6;
                        }
                    }
                } else {
                    // Standard table by mode, for rotations 60, 300, 900, 1800: mode 90 gives -80,
                    // -16, -6, -3; mode 120 gives -130, -26, -9, -5; mode 180 gives -240, -48,
                    // -16, -8.
                    int mode = task.mode;
                    int time = task.rotation;
                    if (mode != 0) {
                        shared = -16;
                        if (mode != 90) {
                            if (mode == 120) {
                                if (time == 60) {
                                    rt = -130;
                                } else if (time == 300) {
                                    rt = -26;
                                } else if (time == 900) {
                                    rt = -9;
                                } else if (time == 1800) {
                                    rt = -5;
                                }
                            } else if (mode == 180) {
                                if (time == 60) {
                                    rt = -240;
                                } else if (time == 300) {
                                    rt = -48;
                                } else if (time == 900) {
                                    rt = shared;
                                } else if (time == 1800) {
                                    rt = -8;
                                }
                            }
                        } else if (time == 60) {
                            rt = -80;
                        } else if (time == 300) {
                            rt = shared;
                        } else if (time != 900) {
                            if (time == 1800) {
                                rt = -3;
                            }
                        } else {
                            rt = -6;
                        }
                    }
                }
                DeviceIdUtils.getSharedInstance().getClass();
                // The command goes to the handler as message 2000 with the bytes in obj, instead
                // of being sent from here.
                byte[] array = DeviceIdUtils.buildCommand104(rt);
                DebugLog.trace();
                HexUtils.bytesToHex(array);
                Handler handler = task.handler;
                Message msg = handler.obtainMessage();
                msg.what = 2000;
                msg.obj = array;
                handler.sendMessage(msg);
                AudioDisplayUtils audio = AudioDisplayUtils.getInstance();
                String path = task.recordItem.getBgAudioInfo().getPath();
                audio.playFromUri(task.context, path);
                DebugLog.trace();
                task.recordItem.getBgAudioInfo().getClass();
                task.controller.onRecordingStopped();
                // DelayStepTask runs after rotation seconds, for example 300000 ms for a rotation
                // of 300.
                handler.postDelayed(new DelayStepTask(task, 2), task.rotation * 1000);
                return;
            }
            case 8:
                retryCommand();
                return;
            case 9: {
                PreviewState state = (PreviewState) target;
                // Each tick set visible to true; finishing only clears it.
                state.visible = false;
                state.activity.getClass();
                return;
            }
            case 10: {
                synchronized (SyncLock.class) {}
                // Each tick reports the rounded-up seconds left, and finishing reports 0 through
                // the same listener.
                CameraActivityCallbacks2 callbacks = (CameraActivityCallbacks2) ((androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink) target).listener;
                // The listener may be null; then nothing is posted.
                if (callbacks != null) {
                    callbacks.onProgress(0.0F);
                }
                return;
            }
            case 11: {
                OtaController ota = (OtaController) target;
                ((CameraHandler) ota.messenger).removeMessages(800);
                ((CameraHandler) ota.messenger).sendEmptyMessage(800);
                ((CameraView) ota.firmwareData).updatePattern((PatternType) ota.patternType);
                ota.started = false;
                ota.countDownTimer = null;
                return;
            }
            case 12: {
                OtaSession session = (OtaSession) target;
                session.running = false;
                Message message = session.messenger.obtainMessage();
                message.what = 2800;
                session.messenger.sendMessage(message);
                // When ready, the same five-byte 103 packet as kind 6 is sent, the
                // TIME_LAPSE_MOVING selector is shown and progress is updated; otherwise only
                // progress is updated, in both cases with true as the third argument.
                boolean ready = session.ready;
                if (ready) {
                    byte[] payload = {(byte) Integer.parseInt(Integer.toHexString(103), 16), HexUtils.intToByte(0), HexUtils.intToByte(0),
                            (byte) 0, HexUtils.intToByte(0)};
                    byte[] packet;
                    if (StringUtils.isExtendedProtocol()) {
                        packet = PacketCodec.encodeExtended(payload);
                    } else {
                        packet = PacketCodec.encodeStandard(payload);
                    }
                    BleServerHolder.server.send(packet);
                    DebugLog.trace();
                    HexUtils.bytesToHex(packet);
                    session.patternHandler.showPatternSelect(PatternType.TIME_LAPSE_MOVING);
                    session.patternHandler.updateRecordingProgress(session.startDelay, session.delay, true, session.ready);
                } else {
                    session.patternHandler.updateRecordingProgress(session.startDelay, session.delay, true, ready);
                    DebugLog.trace();
                }
                return;
            }
            case 13: {
                // Same steps as kind 11 without the pattern update: replace any queued 800, notify
                // the view, clear running and drop the timer reference.
                CountdownController controller = (CountdownController) target;
                ((CameraHandler) controller.handler).removeMessages(800);
                ((CameraHandler) controller.handler).sendEmptyMessage(800);
                ((CameraView) controller.cameraView).onRecordingStopped();
                controller.running = false;
                controller.countDownTimer = null;
                return;
            }
            case 14: {
                ForgetPwdActivity activity = (ForgetPwdActivity) target;
                // Restores the fixed label text and re-enables clicks on countryLayout that the
                // ticks disabled; isCounting goes back to false.
                activity.titleView.setText("重新发送");
                activity.countryLayout.setClickable(true);
                activity.isCounting = false;
                return;
            }
            default: {
                // Any kind other than 0 to 14 lands here, so the owner must be a RegisterActivity;
                // the label text comes from a string resource.
                RegisterActivity activity = (RegisterActivity) target;
                activity.hintView.setText(activity.currentActivity.getResources().getString(2131952515));
                activity.smsCodeLayout.setClickable(true);
                activity.sendingSms = false;
                return;
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Most kinds post 200 with the remaining whole seconds and set the owner's busy flag,
        // which onFinish clears again.
        switch (this.kind) {
            case 0: {
                DebugLog.trace();
                MotionSequencer sequencer = (MotionSequencer) this.target;
                String tag = sequencer.tag;
                // Remaining whole seconds shown to the user
                int seconds = (int) Math.round(millisUntilFinished * 0.001) - 1;
                Message message = sequencer.handler.obtainMessage();
                message.what = 200;
                message.obj = seconds;
                sequencer.handler.sendMessage(message);
                // pending stays true while ticks arrive; onFinish and MotionSequencer.stop set it
                // false.
                sequencer.pending = true;
                return;
            }
            case 1: {
                DebugLog.trace();
                TimerRecordController recorder = (TimerRecordController) this.target;
                String tag = recorder.tag;
                int seconds = (int) Math.round(millisUntilFinished * 0.001) - 1;
                Message message = recorder.handler.obtainMessage();
                message.what = 200;
                message.obj = seconds;
                recorder.handler.sendMessage(message);
                // paused is true while the countdown runs and is reset in onFinish.
                recorder.paused = true;
                DebugLog.trace();
                return;
            }
            case 2: {
                DebugLog.trace();
                TimedRecordOperation operation = (TimedRecordOperation) this.target;
                String tag = operation.tag;
                int seconds = (int) Math.round(millisUntilFinished * 0.001) - 1;
                Message message = operation.handler.obtainMessage();
                message.what = 200;
                message.obj = seconds;
                operation.handler.sendMessage(message);
                operation.running = true;
                return;
            }
            case 3: {
                double timeDouble = millisUntilFinished * 0.001;
                DelayedRecordOperation operation = (DelayedRecordOperation) this.target;
                // Kind 3 also logs the unrounded remaining seconds under the owner's tag.
                Log.i(operation.tag, "timeDouble " + timeDouble);
                int seconds = (int) Math.round(timeDouble) - 1;
                Message message = operation.handler.obtainMessage();
                message.what = 200;
                message.obj = seconds;
                operation.handler.sendMessage(message);
                operation.running = true;
                return;
            }
            case 4: {
                DebugLog.trace();
                InceptionRecorder recorder = (InceptionRecorder) this.target;
                String label = recorder.label;
                int seconds = (int) Math.round(millisUntilFinished * 0.001) - 1;
                Message message = recorder.timeoutHandler.obtainMessage();
                message.what = 200;
                message.obj = seconds;
                recorder.timeoutHandler.sendMessage(message);
                recorder.started = true;
                return;
            }
            // Kinds 5, 6, 7 and 12 only post the seconds and set no flag on the owner.
            case 5: {
                DebugLog.trace();
                DelayController delay = (DelayController) this.target;
                String tag = delay.tag;
                int seconds = (int) Math.round(millisUntilFinished * 0.001) - 1;
                DebugLog.trace();
                Message message = delay.handler.obtainMessage();
                message.what = 200;
                message.obj = seconds;
                delay.handler.sendMessage(message);
                return;
            }
            case 6: {
                DebugLog.trace();
                MobileDelayController callback = (MobileDelayController) this.target;
                Object tag = callback.tag;
                int seconds = (int) Math.round(millisUntilFinished * 0.001) - 1;
                DebugLog.trace();
                Message message = ((CameraHandler) callback.cameraHandler).obtainMessage();
                message.what = 200;
                message.obj = seconds;
                ((CameraHandler) callback.cameraHandler).sendMessage(message);
                return;
            }
            case 7: {
                DebugLog.trace();
                DelayTask task = (DelayTask) this.target;
                String tag = task.tag;
                int seconds = (int) Math.round(millisUntilFinished * 0.001) - 1;
                DebugLog.trace();
                Message message = task.handler.obtainMessage();
                message.what = 200;
                message.obj = seconds;
                task.handler.sendMessage(message);
                return;
            }
            case 8: {
                int seconds = (int) Math.round(millisUntilFinished * 0.001) - 1;
                DebugLog.trace();
                TrackController controller = (TrackController) this.target;
                // obtainMessage(200) sets what directly; ready becomes true until retryCommand
                // clears it.
                Message message = controller.handler.obtainMessage(200);
                message.obj = seconds;
                controller.handler.sendMessage(message);
                controller.ready = true;
                return;
            }
            case 9: {
                // Each tick nudges the camera one step, zoom while zoom is active and exposure
                // otherwise, passing ready as the direction.
                PreviewState state = (PreviewState) this.target;
                state.getClass();
                CameraActivityCallbacks2 callbacks = state.activity;
                boolean ready = state.ready;
                CameraActivity activity = callbacks.getActivity();
                if (ready) {
                    if (activity.cameraState.zoomActive) {
                        activity.adjustZoom(true);
                    } else {
                        activity.getCameraController().stepExposure(true);
                    }
                } else if (activity.cameraState.zoomActive) {
                    activity.adjustZoom(false);
                } else {
                    activity.getCameraController().stepExposure(false);
                }
                // visible stays true while ticking and is cleared on finish.
                state.visible = true;
                return;
            }
            case 10: {
                // Float seconds rounded up, so 2300 ms reports 3, unlike the round-and-subtract
                // form used by the other kinds.
                float seconds = millisUntilFinished / 1000.0F;
                synchronized (SyncLock.class) {}
                CameraActivityCallbacks2 callbacks = (CameraActivityCallbacks2) ((androidx.constraintlayout.core.widgets.analyzer.BluetoothSocketLink) this.target).listener;
                if (callbacks != null) {
                    callbacks.onProgress((float) Math.ceil(seconds));
                }
                return;
            }
            case 11: {
                DebugLog.trace();
                OtaController ota = (OtaController) this.target;
                String firmwarePath = ota.firmwarePath;
                int seconds = (int) Math.round(millisUntilFinished * 0.001) - 1;
                // The seconds are boxed into obj through obtainMessage(what, obj).
                Message message = ((CameraHandler) ota.messenger).obtainMessage(200, Integer.valueOf(seconds));
                ((CameraHandler) ota.messenger).sendMessage(message);
                ota.started = true;
                return;
            }
            case 12: {
                DebugLog.trace();
                OtaSession session = (OtaSession) this.target;
                String path = session.path;
                int seconds = (int) Math.round(millisUntilFinished * 0.001) - 1;
                DebugLog.trace();
                Message message = session.messenger.obtainMessage();
                message.what = 200;
                message.obj = seconds;
                session.messenger.sendMessage(message);
                return;
            }
            case 13: {
                DebugLog.trace();
                CountdownController controller = (CountdownController) this.target;
                Object tag = controller.tag;
                int seconds = (int) Math.round(millisUntilFinished * 0.001) - 1;
                Message message = ((CameraHandler) controller.handler).obtainMessage();
                message.what = 200;
                message.obj = seconds;
                ((CameraHandler) controller.handler).sendMessage(message);
                controller.running = true;
                return;
            }
            case 14: {
                ForgetPwdActivity activity = (ForgetPwdActivity) this.target;
                // Integer division truncates, so 59400 ms shows "59s".
                activity.titleView.setText(millisUntilFinished / 1000L + "s");
                // Clicks stay disabled for the whole countdown and come back in onFinish.
                activity.countryLayout.setClickable(false);
                activity.isCounting = true;
                return;
            }
            default: {
                RegisterActivity activity = (RegisterActivity) this.target;
                // Same as kind 14: truncated seconds, clicks disabled and sendingSms true until
                // finish.
                activity.hintView.setText(millisUntilFinished / 1000L + "s");
                activity.smsCodeLayout.setClickable(false);
                activity.sendingSms = true;
                return;
            }
        }
    }
}
