package androidx.core.view;

import com.google.android.exoplayer2.MobileDelayController;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.util.List;

import app.ble2.BleMessageHandler;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.camera.GimbalSettingsHelper;
import app.camera3.DelayController;
import app.camera3.DelayedRecordOperation;
import app.camera3.InceptionRecorder;
import app.camera3.MotionSequencer;
import app.camera3.ShootController;
import app.camera3.SwingController;
import app.camera3.TimedRecordOperation;
import app.camera3.TimerRecordController;
import app.camera3.TrackController;
import app.devicedialog.DeviceConnectionDialog;
import codec.PacketCodec;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import com.velronor.moudle.camera.activity.TestCameraActivity;
import com.velronor.moudle.camera.bean.SmartHitchcockState;
import com.velronor.moudle.camera.view.BilocationView;
import com.velronor.moudle.camera.view.StatusLayout;
import com.velronor.remote.remoteactivity.RemoteActivity;
import photo.loader.VideoPlayerManager;

/**
 * Handler shared by many owners: the kind given at construction says what the owner (target) is
 * and how its delayed messages are handled.
 *
 * <ul>
 *   <li>5 MotionSequencer: 16000 says the last move is over (sent when the move time ran out, or 2 s
 *       after a rotation command as a timeout) and starts the between-shots countdown.</li>
 *   <li>6 ShootController: 110003 starts the 3 s shoot countdown, 1 s after the pattern started.</li>
 *   <li>7 SwingController: 110002 starts the 3 s swing countdown, 2 s after the pattern started.</li>
 *   <li>8 TimerRecordController: 10003 starts its 3 s countdown, 2 s after the pattern started.</li>
 *   <li>9 TimedRecordOperation: 66200 (the gimbal is back at its start after the reset) starts the
 *       countdown; the second 66200 50 ms later finds it running and is ignored. 66210 (80 ms
 *       after finish or cancel) ends the run and re-centres the gimbal.</li>
 *   <li>10 DelayedRecordOperation: the step codes 1088-1098, see {@link #stepDelayed}.</li>
 *   <li>11 InceptionRecorder: 200 and 210, the same as 66200 and 66210 of kind 9.</li>
 *   <li>12 DelayController: timeoutWhat (866) ends the wait for the start position and starts the
 *       countdown, unless it already runs.</li>
 *   <li>14 TrackController: 13000 starts the panorama countdown, 1 s after the pattern started.</li>
 *   <li>15 TestCameraActivity: 100002, 80 ms after onCreate, puts the hitchcock view in its
 *       no-target state.</li>
 *   <li>16 GimbalSettingsHelper: 1001002, 500 ms after a work mode was applied, reads the gimbal
 *       information back so the screens show the mode in use.</li>
 *   <li>18 BilocationView: 3300 refreshes the shot count texts.</li>
 *   <li>22 StatusLayout: 2655 shows the gimbal icons after a connect, 2755 hides them after a
 *       disconnect, 3255 (2 or 4 s after a connect) starts the battery query timer.</li>
 *   <li>24 VideoPlayerManager, on its worker thread: 0 opens sourceUrl in a new MediaPlayer and
 *       prepares it (on the saved surface, if any); 2 releases the player.</li>
 *   <li>26 RemoteActivity: 0 refreshes the battery (which re-arms itself every 5 s); 1 polls the
 *       device again.</li>
 *   <li>27 DeviceConnectionDialog: 85 is the 15 s connect timeout and shows the failed state; 86
 *       closes the dialog after 30 s without a connect tap.</li>
 *   <li>28 BleServerManager: 100655 ends a scan 1 s after stopScanning; 100654 starts reading
 *       the gimbal information 2 s after the link came up.</li>
 *   <li>29 BleMessageHandler: 1066 starts the query round 1 s after requestGimbalInfo; 1067 sends
 *       the query again when no reply to command 73 came within 1 s.</li>
 * </ul>
 * Other kinds only use the queue for timing (removeMessages, hasMessages) and handle nothing here.
 */
public final class DelayedMessageHandler extends Handler {

    public final Object target;
    public final int kind;

    public DelayedMessageHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.target = target;
        this.kind = kind;
    }

    /** For owners built on the main thread. */
    public DelayedMessageHandler(Object target, int kind) {
        this(target, Looper.getMainLooper(), kind);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 5:
                if (msg.what == 16000) {
                    MotionSequencer sequencer = (MotionSequencer) target;
                    if (!sequencer.pending) {
                        sequencer.countdown.start();
                    }
                }
                break;
            case 6:
                if (msg.what == 110003) {
                    ShootController controller = (ShootController) target;
                    controller.paused = true;
                    controller.shootTimer.start();
                }
                break;
            case 7:
                if (msg.what == 110002) {
                    SwingController controller = (SwingController) target;
                    controller.running = true;
                    controller.swingTimer.start();
                }
                break;
            case 8:
                if (msg.what == 10003) {
                    ((TimerRecordController) target).callback.start();
                }
                break;
            case 9: {
                TimedRecordOperation operation = (TimedRecordOperation) target;
                if (msg.what == 66200) {
                    operation.start();
                } else if (msg.what == 66210) {
                    operation.running = false;
                    BleServerHolder.server.sendNormal(PacketCodec.buildResetPacket());
                }
                break;
            }
            case 10:
                stepDelayed((DelayedRecordOperation) target, msg.what);
                break;
            case 11: {
                InceptionRecorder recorder = (InceptionRecorder) target;
                if (msg.what == 200) {
                    recorder.start();
                } else if (msg.what == 210) {
                    recorder.started = false;
                    BleServerHolder.server.sendNormal(PacketCodec.buildResetPacket());
                }
                break;
            }
            case 12: {
                DelayController delay = (DelayController) target;
                if (msg.what == delay.timeoutWhat && !delay.finished) {
                    delay.finished = true;
                    delay.countdown.start();
                }
                break;
            }
            case 13:
                // The mobile-delay run ends when its duration has passed (posted by CountdownTicker kind 6).
                if (msg.what == 120006) {
                    ((MobileDelayController) target).finish();
                }
                break;
            case 14:
                if (msg.what == 13000) {
                    TrackController controller = (TrackController) target;
                    if (!controller.ready) {
                        controller.countdown.start();
                    }
                }
                break;
            case 15:
                if (msg.what == 100002) {
                    ((TestCameraActivity) target).hitchcockView.setHitchcockState(SmartHitchcockState.UN_SELECT_TARGET, null);
                }
                break;
            case 16:
                if (msg.what == 1001002) {
                    BleMessageHandler.getInstance().requestGimbalInfo();
                }
                break;
            case 18:
                if (msg.what == 3300) {
                    refreshCounts((BilocationView) target);
                }
                break;
            case 22:
                handleStatus((StatusLayout) target, msg.what);
                break;
            case 24:
                handlePlayer((VideoPlayerManager) target, msg.what);
                break;
            case 26: {
                RemoteActivity activity = (RemoteActivity) target;
                if (msg.what == 0) {
                    RemoteActivity.refreshBattery(activity, false);
                } else if (msg.what == 1) {
                    RemoteActivity.pollDevice(activity);
                }
                break;
            }
            case 27: {
                DeviceConnectionDialog dialog = (DeviceConnectionDialog) target;
                if (msg.what == 85) {
                    // 4 is the failed state of showState.
                    dialog.showState(4);
                } else if (msg.what == 86) {
                    dialog.dismissDialog();
                }
                break;
            }
            case 28: {
                BleServerManager server = (BleServerManager) target;
                if (msg.what == 100655) {
                    stopScan(server);
                } else if (msg.what == 100654) {
                    BleMessageHandler.getInstance().requestGimbalInfo();
                }
                break;
            }
            case 29:
                if (msg.what == 1066 || msg.what == 1067) {
                    BleMessageHandler.sendQueryRequest((BleMessageHandler) target);
                }
                break;
            default:
                break;
        }
    }

    private static void stopScan(BleServerManager server) {
        if (!server.scanning) {
            return;
        }
        server.scanning = false;
        if (server.bluetoothAdapter != null && server.bluetoothAdapter.getBluetoothLeScanner() != null) {
            try {
                server.bluetoothAdapter.getBluetoothLeScanner().stopScan(server.scanCallback);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private static void handlePlayer(VideoPlayerManager manager, int what) {
        if (what == 0) {
            try {
                manager.videoWidth = 0;
                manager.videoHeight = 0;
                manager.mediaPlayer.release();
                MediaPlayer player = new MediaPlayer();
                manager.mediaPlayer = player;
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(manager.sourceUrl);
                player.setOnPreparedListener(manager);
                player.setOnCompletionListener(manager);
                player.setOnBufferingUpdateListener(manager);
                player.setScreenOnWhilePlaying(true);
                player.setOnSeekCompleteListener(manager);
                player.setOnErrorListener(manager);
                player.setOnInfoListener(manager);
                player.setOnVideoSizeChangedListener(manager);
                player.prepareAsync();
                if (VideoPlayerManager.surfaceTexture != null) {
                    player.setSurface(new Surface(VideoPlayerManager.surfaceTexture));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 2) {
            manager.mediaPlayer.release();
        }
    }

    /**
     * Kind 10, the delayed inception recording. prepare resets the gimbal and sends 1088; each step
     * then sends one speed command and schedules the next step through sendDelayed, so cancel can
     * always remove the pending one:
     * 1088 start: turn to the border at goBorderSpeed, 1095 after goBorderDelay;
     * 1095 border reached: stop, 1089 after stopTimeZero;
     * 1089 stopped at the border: start the 3 s countdown, whose end sends the run speed and
     * schedules 1091 after runTime;
     * 1091 run over: recording ends (3043 to the camera handler) and finish stops the gimbal,
     * 1092 after stopRunTime;
     * 1092: turn back at stopBackSpeed, 1094 after rotaryTime;
     * 1094: stop, 1096 after stopTimeZero;
     * 1096: reset the gimbal to its start, 1098 after the longest restoration time (or the start
     * restoration delay when the bean lists none);
     * 1098 (also 80 ms after cancel): the run is over and the preview comes back.
     */
    private static void stepDelayed(DelayedRecordOperation operation, int what) {
        if (what == operation.stateStart) {
            sendSpeed(operation.bean.getGoBorderSpeed());
            operation.sendDelayed(operation.stateGoBorder, operation.bean.getGoBorderDelayMillis());
        } else if (what == operation.stateGoBorder) {
            sendSpeed(0);
            operation.sendDelayed(operation.stateStop, operation.bean.getStopTimeZeroMillis());
        } else if (what == operation.stateStop) {
            operation.start();
        } else if (what == operation.stateRun) {
            operation.handler.removeMessages(3043);
            operation.handler.sendEmptyMessage(3043);
            operation.finish();
        } else if (what == operation.stateStopRun) {
            sendSpeed(operation.bean.getStopBackSpeed());
            operation.sendDelayed(operation.stateStopBack, operation.bean.getRotaryTimeMillis());
        } else if (what == operation.stateStopBack) {
            sendSpeed(0);
            operation.sendDelayed(operation.stateRestore, operation.bean.getStopTimeZeroMillis());
        } else if (what == operation.stateRestore) {
            BleServerHolder.server.sendNormal(PacketCodec.buildResetPacket());
            long wait = operation.bean.getStartRestorationDelayMillis();
            List times = operation.bean.getRestortionTimes();
            if (times != null && !times.isEmpty()) {
                wait = 0L;
                for (Object time : times) {
                    wait = Math.max(wait, (Long) time);
                }
            }
            operation.sendDelayed(operation.stateFinish, wait);
        } else if (what == operation.stateFinish) {
            operation.running = false;
            operation.gimbalCommander.startPreview();
        }
    }

    private static void sendSpeed(int speed) {
        DeviceIdUtils.getSharedInstance();
        BleServerHolder.server.sendNormal(DeviceIdUtils.buildCommand103Single(speed));
    }

    /** Kind 18: the chosen shot count and the progress "taken/total" in both orientations. */
    private static void refreshCounts(BilocationView view) {
        int current = view.getCurrentCount();
        int total = view.getTargetCount();
        String progress = current + "/" + total;
        view.countText.setText(String.valueOf(total));
        view.landscapeCountText.setText(progress);
        view.proCountText.setText(progress);
        view.totalCountText.setText(progress);
    }

    /** Kind 22: connect and disconnect show or hide the gimbal icons in both layouts. */
    private static void handleStatus(StatusLayout layout, int what) {
        if (what == 2655) {
            layout.proGimbalBatteryIcon.setVisibility(android.view.View.VISIBLE);
            layout.landscapeGimbalBatteryIcon.setVisibility(android.view.View.VISIBLE);
            layout.proWorkModeIcon.setVisibility(android.view.View.VISIBLE);
            layout.landscapeWorkModeIcon.setVisibility(android.view.View.VISIBLE);
            layout.updateWorkModeState();
        } else if (what == 2755) {
            layout.proGimbalBatteryIcon.setVisibility(android.view.View.GONE);
            layout.landscapeGimbalBatteryIcon.setVisibility(android.view.View.GONE);
            layout.proWorkModeIcon.setVisibility(android.view.View.GONE);
            layout.landscapeWorkModeIcon.setVisibility(android.view.View.GONE);
        } else if (what == 3255) {
            layout.startTimerTask();
        }
    }
}
