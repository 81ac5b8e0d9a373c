package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ble3.BleManager;
import app.datahandler.ConnectionTask;
import app.datahandler.DeviceStore;
import app.draft.schema.DraftSchemaValidator;
import app.firmware.params.TargetInfoParam;

import com.google.android.exoplayer2.OtaError;
import com.google.common.base.MultiListener;
import com.jieli.jl_bt_ota.impl.RcspAuth;

import command.CommandResult;
import command.ConfigCommand;
import egl.MessageHandler;
import events.BluetoothEventCallback;
import listener.DataListener;
import logging.AppLog;
import model.ServiceInfo2;
import ota.OtaController;
import ota.OtaListener;
import ota.OtaSession;
import reader.ReadFileThread;
import response.TargetInfoResponse;
import settings.OtaConfig;
import util.BleUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Bluetooth firmware-update (OTA) client that ota.OtaBleClient completes. It authenticates the
 * device when its link comes up, negotiates the MTU, asks for the device's target information and
 * then publishes the connection to its event callbacks; an update reads the upgrade file, checks
 * the target again and sends the file in blocks, reporting progress and errors to the upgrade
 * callback and reconnecting a device that reboots into upgrade mode. Subclasses supply the link:
 * asking the app to connect or disconnect a device, and writing raw data. The time-outs 4660 to
 * 4664 posted on connectHandler are handled by egl.MessageHandler kind 4.
 */
public abstract class ErrorSink extends BluetoothProfileManager implements DataListener {
    private static final int MSG_COMMAND_TIMEOUT = 4660;
    private static final int MSG_MTU_TIMEOUT = 4661;
    private static final int MSG_SPP_TIMEOUT = 4662;
    private static final int MSG_RECONNECT_TIMEOUT = 4663;
    private static final int MSG_OTA_TIMEOUT = 4664;

    /** Connection status published to the event callbacks. */
    private static final int STATUS_CONNECTED = 1;
    private static final int STATUS_FAILED = 2;

    /** Stage 1: the device reboots into upgrade mode and is reconnected; 2: the file is being sent. */
    private static final int STAGE_RECONNECT = 1;
    private static final int STAGE_TRANSFER = 2;

    private static final int COMMAND_TIMEOUT_MS = 3000;
    private static final long MTU_TIMEOUT_MS = 3000L;
    /** One reconnect check per scan window of the reconnect task. */
    private static final long RECONNECT_RETRY_MS = 16000L;
    private static final long OTA_RECONNECT_TIMEOUT_MS = 60000L;
    private static final long PROGRESS_STEP_MS = 20L;
    /** The largest ATT MTU Android asks for. */
    private static final int MAX_MTU = 517;
    /** Asks the device for every field of its target information. */
    private static final int TARGET_INFO_ALL = -1;

    /** True from the start of an update until it ends; only one update runs at a time. */
    public static boolean otaInProgress;
    /** The upgrade callback of the running update (its target is the OtaController). */
    public static MultiListener callback;

    public OtaConfig config = new OtaConfig();
    public final DeviceStore store = DeviceStore.getInstance();
    public final ConnectionTask reconnectTask;
    public final Handler connectHandler;
    public final DeviceAuthStates bleHelper = new DeviceAuthStates();
    public final RcspAuth authHelper;
    public final UpgradeState state = new UpgradeState();
    public Set<BluetoothEventCallback> eventCallbacks;
    /** The device being connected or updated. */
    public BluetoothDevice device;
    /** The device whose link change is awaited (message 4662). */
    public BluetoothDevice pendingDevice;
    public BluetoothGatt gatt;
    /** Payload bytes per write: the negotiated MTU less the 3-byte ATT header. */
    public int mtu = 20;
    public long startTime;
    public int retryCount;
    public int errorCount;

    private BluetoothDevice connectedDevice;
    private final Map<CommandResult, OtaListener> pendingCommands = new ConcurrentHashMap<>();

    /** Receives the upgrade file read by reader.ReadFileThread and starts the update with it. */
    public final ReadFileThread.Callback readCallback = new ReadFileThread.Callback() {
        @Override
        public void onFileRead(String path, byte[] data) {
            handler.post(() -> {
                state.firmware = data;
                state.offset = 0;
                AppLog.i(tag, "-onFileRead- " + path + ", size : " + data.length);
                startUpgrade();
            });
        }

        @Override
        public void onReadFailed(String path, IOException error) {
            AppLog.e(tag, "-onReadFailed- " + path + " : " + error);
            handler.post(() -> onError(new OtaError(20485, "Not found OTA data.")));
        }
    };

    public ErrorSink(Context context) {
        super(context);
        this.reconnectTask = new ConnectionTask(this);
        this.connectHandler = new Handler(Looper.getMainLooper(), new MessageHandler(this, 4));
        this.authHelper = new RcspAuth(this);
    }

    /** Asks the app to connect device. */
    public abstract void logConnect(BluetoothDevice device);

    /** Asks the app to disconnect device. */
    public abstract void logDisconnect(BluetoothDevice device);

    /** Writes raw bytes to the connected device. */
    public abstract void sendData(byte[] data);

    /** The device whose connection has been published as ready, or null. */
    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    /** The device being connected or updated, or null. */
    public BluetoothDevice getCurrentDevice() {
        return device;
    }

    public boolean isAuthenticated(BluetoothDevice device) {
        return bleHelper.isAuthenticated(device);
    }

    /** Clears the auth helper's pending resend (17) and time-out (18) messages. */
    public void resetAuthState() {
        authHelper.mHandler.removeMessages(17);
        authHelper.mHandler.removeMessages(18);
    }

    /**
     * The device passed authentication: the MTU is negotiated over its GATT link (message 4661
     * bounds the wait), then onBleConnected goes on; without a GATT link it goes on at once.
     */
    public void onAuthenticated(BluetoothDevice device) {
        bleHelper.authenticated(device);
        this.device = device;
        BluetoothGatt link = gatt;
        if (link != null && BleUtils.isSameDevice(device, link.getDevice())) {
            connectHandler.removeMessages(MSG_MTU_TIMEOUT);
            connectHandler.sendMessageDelayed(connectHandler.obtainMessage(MSG_MTU_TIMEOUT, device), MTU_TIMEOUT_MS);
            boolean requested;
            try {
                requested = link.requestMtu(MAX_MTU);
            } catch (SecurityException e) {
                requested = false;
            }
            if (requested) {
                return;
            }
            AppLog.w(tag, "-onAuthenticated- requestMtu failed, keep mtu : " + mtu);
            connectHandler.removeMessages(MSG_MTU_TIMEOUT);
        }
        onBleConnected(device);
    }

    public void onAuthFailed(BluetoothDevice device) {
        bleHelper.configure(device, false);
        fail(device, new OtaError(40976, "start auth failed."));
    }

    /** The link is ready: the device's target information is asked for before it is published. */
    public void onBleConnected(BluetoothDevice device) {
        connectHandler.removeMessages(MSG_MTU_TIMEOUT);
        this.device = device;
        AppLog.i(tag, "-onBleConnected- device : " + BleUtils.describe(device) + ", mtu : " + mtu);
        sendCommand(device, new ConfigCommand(new TargetInfoParam(TARGET_INFO_ALL)), COMMAND_TIMEOUT_MS,
                new UpgradeCallback(this, device, 1));
    }

    /**
     * The link of device went down or failed (status is the link state). A device that reboots
     * into upgrade mode during an update is reconnected; otherwise the callbacks are told, and a
     * running update fails.
     */
    public void handleConnectionChange(BluetoothDevice device, int status) {
        AppLog.i(tag, "-handleConnectionChange- device : " + BleUtils.describe(device) + ", status : " + status);
        if (!BleUtils.isSameDevice(device, this.device)) {
            notifyConnectionState(device, status);
            return;
        }
        bleHelper.configure(device, false);
        connectedDevice = null;
        cancelPending();
        if (otaInProgress && state.stage == STAGE_RECONNECT && !config.retryDisabled) {
            handler.post(new UpgradeTask(this, 1));
            return;
        }
        notifyConnectionState(device, status);
        if (otaInProgress) {
            onError(new OtaError(4114, "bluetooth device not connect."));
        }
    }

    /**
     * Called after logConnect(device): the reconnect task looks for the device, message 4663
     * retries it and message 4664 ends the update if the device does not come back in time.
     */
    public void connect() {
        BluetoothDevice target = device;
        if (target == null) {
            return;
        }
        retryCount++;
        if (!reconnectTask.isRunning()) {
            int type = target.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC ? 1 : 0;
            reconnectTask.start(new ServiceInfo2(target.getAddress(), type), null, 0L);
        }
        connectHandler.removeMessages(MSG_RECONNECT_TIMEOUT);
        connectHandler.sendEmptyMessageDelayed(MSG_RECONNECT_TIMEOUT, RECONNECT_RETRY_MS);
        if (!connectHandler.hasMessages(MSG_OTA_TIMEOUT)) {
            connectHandler.sendEmptyMessageDelayed(MSG_OTA_TIMEOUT, OTA_RECONNECT_TIMEOUT_MS);
        }
    }

    /**
     * A reconnect scan found a device: the one the reconnect task looks for ends the scan or
     * discovery and is connected.
     */
    @Override
    public void onDeviceFound(BluetoothDevice found, int rssi, byte[] scanRecord, boolean connectable) {
        ServiceInfo2 target = reconnectTask.getCurrentTarget();
        if (target == null || !connectable || !found.getAddress().equals(target.address)) {
            return;
        }
        AppLog.i(tag, "-onDeviceFound- reconnect target found : " + BleUtils.describe(found));
        if (scanning) {
            stopScanning();
        }
        cancelDiscovery();
        logConnect(found);
    }

    /**
     * Ends connecting device with status (1 ready, 2 failed). A device that comes back during an
     * update resumes it; otherwise the event callbacks are told.
     */
    public void connectDevice(BluetoothDevice device, int status) {
        if (status == STATUS_CONNECTED) {
            this.device = device;
            connectedDevice = device;
            if (reconnectTask.isRunning()) {
                reconnectTask.stop();
            }
            connectHandler.removeMessages(MSG_RECONNECT_TIMEOUT);
            connectHandler.removeMessages(MSG_OTA_TIMEOUT);
            if (otaInProgress && state.firmware != null) {
                AppLog.i(tag, "-connectDevice- reconnected, resume OTA : " + BleUtils.describe(device));
                startUpgrade();
                return;
            }
        } else if (BleUtils.isSameDevice(device, connectedDevice)) {
            connectedDevice = null;
        }
        notifyConnectionState(device, status);
    }

    /** Tells every event callback, on the main thread, that device is now in status. */
    public void notifyConnectionState(BluetoothDevice device, int status) {
        Set<BluetoothEventCallback> callbacks = eventCallbacks;
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        List<BluetoothEventCallback> copy = new ArrayList<>(callbacks);
        handler.post(() -> {
            for (BluetoothEventCallback eventCallback : copy) {
                eventCallback.onConnectionChanged(device, status);
            }
        });
    }

    /** Drops the pending MTU (4661) and link-change (4662) time-outs. */
    public void cancelPending() {
        connectHandler.removeMessages(MSG_MTU_TIMEOUT);
        connectHandler.removeMessages(MSG_SPP_TIMEOUT);
    }

    public void onSppChangeFinished() {
        connectHandler.removeMessages(MSG_SPP_TIMEOUT);
        pendingDevice = null;
    }

    /**
     * Sends command to device (null for the connected device). listener is kept until the command
     * ends and fails with any error reported meanwhile; message 4660 ends the wait after
     * timeoutMs.
     */
    public void sendCommand(BluetoothDevice device, CommandResult command, int timeoutMs, OtaListener listener) {
        BluetoothDevice target = device != null ? device : connectedDevice;
        if (target == null) {
            if (listener != null) {
                listener.onError(new OtaError(3, 4114, "device not connect."));
            }
            return;
        }
        AppLog.d(tag, "-sendCommand- device : " + BleUtils.describe(target) + ", cmd : " + command);
        if (listener != null) {
            pendingCommands.put(command, listener);
        }
        connectHandler.sendMessageDelayed(connectHandler.obtainMessage(MSG_COMMAND_TIMEOUT, command), timeoutMs);
    }

    /** Resets the stage for a device that runs the OTA SDK, before it is published. */
    public void prepareUpgrade() {
        state.stage = 0;
        state.fallback = false;
        retryCount = 0;
        errorCount = 0;
    }

    /** A device without the OTA SDK is updated over its current link, without a reconnect. */
    public void enterFallback() {
        state.stage = 0;
        state.fallback = true;
    }

    /**
     * True when device reboots into upgrade mode and may be reconnected during the update: it runs
     * the OTA SDK (stored target information) and the update is allowed to resume.
     */
    public static boolean isSupportedDevice(ErrorSink sink, BluetoothDevice device) {
        if (device == null || sink.state.fallback || !sink.config.resumable) {
            return false;
        }
        TargetInfoResponse info = sink.store.getDeviceInfo(device);
        return info != null && info.hasSdk == 1;
    }

    /** Starts (or restarts) the update on the connected device by checking its target again. */
    public void startUpgrade() {
        BluetoothDevice target = connectedDevice;
        if (target == null) {
            onError(new OtaError(4114, "device not connect."));
            return;
        }
        if (state.firmware == null || state.firmware.length == 0) {
            onError(new OtaError(20485, "Not found OTA data."));
            return;
        }
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }
        state.offset = 0;
        sendCommand(target, new ConfigCommand(new TargetInfoParam(TARGET_INFO_ALL)), COMMAND_TIMEOUT_MS,
                new UpgradeCallback(this, target, 0));
    }

    /** The target check of the update passed: the file goes out. */
    public void finishStep() {
        state.stage = STAGE_TRANSFER;
        nextStep();
    }

    /**
     * Sends the next block of the upgrade file and posts itself for the one after; after the last
     * block the update completes.
     */
    public void nextStep() {
        byte[] firmware = state.firmware;
        if (!otaInProgress || firmware == null) {
            return;
        }
        BluetoothDevice target = connectedDevice;
        if (target == null) {
            onError(new OtaError(4114, "bluetooth device not connect."));
            return;
        }
        if (state.offset >= firmware.length) {
            complete();
            return;
        }
        int size = Math.min(Math.max(mtu, 1), firmware.length - state.offset);
        sendData(Arrays.copyOfRange(firmware, state.offset, state.offset + size));
        state.offset += size;
        float progress = (float) Math.floor(state.offset * 100f / firmware.length);
        if (progress != state.progress) {
            updateProgress(target, progress);
        }
        handler.post(this::nextStep);
    }

    public void updateProgress(BluetoothDevice device, float progress) {
        state.progress = progress;
        handler.post(new ProgressUpdater(this, 0, progress));
    }

    public float currentProgress() {
        return state.progress;
    }

    /** Posts the progress from from to to one percent at a time. */
    public void animateProgress(float from, float to) {
        int steps = (int) Math.ceil(to - from);
        for (int i = 1; i <= steps; i++) {
            handler.postDelayed(new ProgressUpdater(this, 0, Math.min(to, from + i)), i * PROGRESS_STEP_MS);
        }
        state.progress = to;
    }

    /** Stops the update's work: time-outs, reconnect, waiting commands and the file. */
    public void stop() {
        for (int what = MSG_COMMAND_TIMEOUT; what <= MSG_OTA_TIMEOUT; what++) {
            connectHandler.removeMessages(what);
        }
        if (reconnectTask.isRunning()) {
            reconnectTask.stop();
        }
        pendingCommands.clear();
        state.firmware = null;
        state.offset = 0;
        state.stage = 0;
    }

    /** A step of the update failed: waiting commands fail with error, then the update. */
    public void reportError(OtaError error) {
        errorCount++;
        List<OtaListener> listeners = new ArrayList<>(pendingCommands.values());
        pendingCommands.clear();
        for (OtaListener listener : listeners) {
            listener.onError(error);
        }
        onError(error);
    }

    /** Connecting device failed: the app drops the link, the callbacks are told, then onError. */
    public void fail(BluetoothDevice device, OtaError error) {
        AppLog.w(tag, "-fail- device : " + BleUtils.describe(device) + ", error : " + error);
        bleHelper.configure(device, false);
        logDisconnect(device);
        connectDevice(device, STATUS_FAILED);
        onError(error);
    }

    /** Ends a running update with error and tells its upgrade callback; otherwise only logs. */
    public void onError(OtaError error) {
        AppLog.e(tag, "-onError- " + error);
        if (!otaInProgress) {
            return;
        }
        stop();
        otaInProgress = false;
        startTime = 0L;
        notifyError(callback, error);
    }

    /** Tells the upgrade callback cb (its OtaController's session) that the update failed. */
    public void notifyError(MultiListener cb, OtaError error) {
        AppLog.e(tag, "-notifyError- " + error);
        if (cb == null) {
            return;
        }
        handler.post(() -> {
            OtaSession session = ((OtaController) cb.target).config;
            if (session != null) {
                ((DraftSchemaValidator) ((BleManager) session).upgradeHelper).applyState(false);
            }
        });
    }

    private void complete() {
        AppLog.i(tag, "-complete- OTA finished in " + (System.currentTimeMillis() - startTime) + " ms");
        animateProgress(currentProgress(), 100.0F);
        stop();
        otaInProgress = false;
        startTime = 0L;
        retryCount = 0;
        errorCount = 0;
        if (callback != null) {
            handler.post(new UpgradeTask(this, 0));
        }
    }

    /**
     * Which devices passed authentication on their current link, by address. Only a passed
     * exchange (onAuthenticated) marks a device; setting a device up for an update grants nothing.
     */
    public static final class DeviceAuthStates {
        private final Map<String, Boolean> states = new ConcurrentHashMap<>();

        /** Sets the helper up for device's link: true keeps what the device has passed, false forgets it. */
        public void configure(BluetoothDevice device, boolean keep) {
            if (device != null && !keep) {
                states.remove(device.getAddress());
            }
        }

        /** device passed the authentication exchange on its current link. */
        public void authenticated(BluetoothDevice device) {
            if (device != null) {
                states.put(device.getAddress(), Boolean.TRUE);
            }
        }

        public boolean isAuthenticated(BluetoothDevice device) {
            return device != null && states.containsKey(device.getAddress());
        }
    }

    /** The running update: stage, whether it goes without reconnect, the file and how far it got. */
    public static final class UpgradeState {
        public int stage;
        public boolean fallback;
        public float progress;
        public byte[] firmware;
        public int offset;
    }
}
