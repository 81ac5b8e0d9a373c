package androidx.core.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import app.ble2.BleMessageHandler;
import app.ble2.BleServerManager;
import app.devicedialog.DeviceConnectionDialog;
import com.velronor.remote.remoteactivity.RemoteActivity;
import photo.loader.VideoPlayerManager;

/**
 * Handler shared by many owners: the kind given at construction says what the owner (target) is
 * and how its delayed messages are handled.
 *
 * <ul>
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
public final class n_2 extends Handler {

    public final Object target;
    public final int kind;

    public n_2(Object target, Looper looper, int kind) {
        super(looper);
        this.target = target;
        this.kind = kind;
    }

    /** For owners built on the main thread. */
    public n_2(Object target, int kind) {
        this(target, Looper.getMainLooper(), kind);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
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
}
