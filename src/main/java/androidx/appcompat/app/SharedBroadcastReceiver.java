/*
 * Routes Android broadcasts to many different owners through one BroadcastReceiver subclass. Each
 * instance stores an integer kind, chosen by its constructor, and the owner object it acts for.
 * onReceive switches on kind, casts target to the owner type that kind expects and calls into it.
 * The events covered are Bluetooth adapter, bond, profile, discovery and ACL events, battery
 * level, connectivity changes, audio capabilities, an APK install prompt and a few UI callbacks.
 * Much of the work is passed on rather than done inline: tasks are posted to owner handlers,
 * delayed messages are sent and EventBus events are posted. Some kinds unregister this instance,
 * or a receiver stored on their owner, once the event they wait for arrives.
 */
package androidx.appcompat.app;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.SideSheetSettleRunnable;
import androidx.core.content.FileProvider;

import audio.CapabilitiesMonitor;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.PhoneStateManager;
import app.ble2.SteadyDevice;
import bluetooth.BluetoothBondMonitor;
import bluetooth.BluetoothProfileManager;
import bluetooth.AuthThread;
import bluetooth.ScanDispatcher;
import bluetooth.ScanEventSink;
import bluetooth.StateCallbackTask;
import app.utils.AppUtils;
import debug.DebugLog;
import org.greenrobot.eventbus.EventBus;
import gatt.GattConnectionManager;
import handlers.HandlerHost;
import logging.ErrorLogger;
import com.google.android.exoplayer2.util.Util;
import network.DisplayInfoCallback;
import network.NetworkTypeMonitor;
import scan.FoundDeviceInfo;
import logging.AppLog;
import util.BleUtils;
import app.work.SwitchTask;

import android.support.v4.media.DispatchTask;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.SyncTask;
import com.velronor.moudle.video.player.JCVideoPlayerStandard;
import com.velronor.moudle.video.player.R;
import com.velronor.remote.remoteactivity.BaseBleBatActivity;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.ConnectHitInfo;
import com.calvetec.bean.PhoneState;
import com.calvetec.hohempro.service.UpVersionService;
import com.calvetec.service.BleScanService;
import com.calvetec.service.BleSocketService;
import com.xiaomi.mipush.sdk.NotificationClickedActivity;

import java.util.Objects;

/**
 * One receiver shared by several owners; {@link #kind} selects how a broadcast is handled
 * and {@link #target} is the owner it is handled for.
 */
public final class SharedBroadcastReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive. It must match the runtime type of target, because each
     * branch casts target without checking it.
     */
    public int kind;
    /**
     * Owner the broadcast is handled for. Kind 4 sets it to null after its sync is enqueued, and
     * that branch's null check relies on this.
     */
    public Object target;

    public static final int NONE = 0;

    /**
     * Kind 3: connectivity changes are classified into a network type and reported to the monitor.
     */
    public SharedBroadcastReceiver(NetworkTypeMonitor networkTypeMonitor) {
        this(networkTypeMonitor, 3);
    }

    /**
     * Kind 2: audio capability changes, ignoring the sticky broadcast replayed at registration.
     */
    public SharedBroadcastReceiver(CapabilitiesMonitor capabilitiesMonitor) {
        this(capabilitiesMonitor, 2);
    }

    /**
     * Kind 7: adapter state and ACL events for the GATT connection manager.
     */
    public SharedBroadcastReceiver(GattConnectionManager gattManager) {
        this(gattManager, 7);
    }

    /**
     * The int argument is ignored. This overload only exists to choose kind 13 instead of the 12
     * used by the one-argument form.
     */
    public SharedBroadcastReceiver(BluetoothProfileManager profileManager, int unused) {
        this((Object) profileManager, 13);
    }

    /**
     * Kind 12: UUID, headset and A2DP profile broadcasts.
     */
    public SharedBroadcastReceiver(BluetoothProfileManager profileManager) {
        this((Object) profileManager, 12);
    }

    /**
     * Kind 14: bond state changes.
     */
    public SharedBroadcastReceiver(BluetoothBondMonitor bondMonitor) {
        this(bondMonitor, 14);
    }

    /**
     * Kind 11: adapter on/off changes.
     */
    public SharedBroadcastReceiver(ScanEventSink scanEventSink) {
        this(scanEventSink, 11);
    }

    /**
     * Sets the fields directly instead of delegating. This gives kind 4, the
     * connectivity-triggered Firebase sync.
     */
    public SharedBroadcastReceiver(SyncTask syncTask) {
        super();
        kind = 4;
        target = syncTask;
    }

    /**
     * General form used by the typed constructors. Nothing checks that target suits kind, so a
     * mismatched pair fails with ClassCastException only when onReceive performs its cast.
     */
    public SharedBroadcastReceiver(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * This may only be called on an instance whose target is an SyncTask (kind 4); any other target
     * fails the cast.
     */
    public final void registerConnectivityReceiver() {
        // Logs only when the FirebaseMessaging tag is loggable at DEBUG.
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", Log.DEBUG))) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        // Registers against the Firebase messaging context. Case 4 unregisters from that same
        // context, so both sides must keep using it.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ((SyncTask) this.target).firebaseMessaging.context.registerReceiver(this, intentFilter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every branch ends in return, so exactly one branch runs per broadcast.
        switch (this.kind) {
            // Any kind outside 0 to 14 finishes the target as a NotificationClickedActivity,
            // whatever the intent holds.
            default: {
                ErrorLogger.i("clicked activity finish by normal.");
                ((NotificationClickedActivity) this.target).finish();
                return;
            }
            case 14: {
                if (intent != null) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action) && "android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
                        // Bond changes that carry no device extra are dropped.
                        BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        if (device != null) {
                            int bondState = device.getBondState();
                            AppLog.d(((BluetoothBondMonitor) this.target).tag,
                                    "recv action :ACTION_BOND_STATE_CHANGED ... device : " + BleUtils.describe(device)
                                    + " ,bound : " + bondState);
                            // Only the end states NONE and BONDED close a pending bond. BONDING
                            // skips this block but still reaches the post below.
                            if (bondState == BluetoothDevice.BOND_NONE || bondState == BluetoothDevice.BOND_BONDED) {
                                BluetoothBondMonitor monitor = (BluetoothBondMonitor) this.target;
                                SwitchTask listener = monitor.listener;
                                // The queued listener is cancelled only when it was waiting on
                                // this same device. A bond that finishes for another device leaves
                                // the pending one in place.
                                if (listener != null && BleUtils.isSameDevice(device, (BluetoothDevice) listener.payload)) {
                                    monitor.mainHandler.removeCallbacks(monitor.listener);
                                    monitor.listener = null;
                                }
                                // The auth thread, if any, is told that the bond finished for this
                                // device.
                                AuthThread authThread = ((BluetoothBondMonitor) this.target).authThread;
                                if (authThread != null) {
                                    int state = AuthThread.state;
                                    authThread.onBondFinished(device);
                                }
                            }
                            // Every bond change, BONDING included, is forwarded to the monitor's
                            // handler as a StateCallbackTask with code 0.
                            ScanEventSink sink = (BluetoothBondMonitor) this.target;
                            sink.handler.post(new StateCallbackTask(sink, device, bondState, 0));
                        }
                    }
                }
                return;
            }
            case 13: {
                String action = intent.getAction();
                // Discovery start clears devices from the previous scan and restarts the timeout.
                // timeoutRunnable therefore fires scanTimeout ms after the latest start, not the
                // first.
                if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
                    ScanDispatcher dispatcher = (ScanDispatcher) this.target;
                    dispatcher.discovering = true;
                    dispatcher.foundDevices.clear();
                    dispatcher.onScanStateChanged(false, true);
                    dispatcher.timeoutHandler.removeCallbacks(dispatcher.timeoutRunnable);
                    dispatcher.timeoutHandler.postDelayed(dispatcher.timeoutRunnable, dispatcher.scanTimeout);
                } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                    ScanDispatcher dispatcher = (ScanDispatcher) this.target;
                    dispatcher.discovering = false;
                    dispatcher.foundDevices.clear();
                    // onScanStateChanged gets false then true on start, and false then false on
                    // finish.
                    dispatcher.onScanStateChanged(false, false);
                    dispatcher.timeoutHandler.removeCallbacks(dispatcher.timeoutRunnable);
                    // The dispatcher's discovery receiver is unregistered from the application
                    // context and the field is nulled. A repeated FINISHED broadcast therefore
                    // skips the unregister.
                    SharedBroadcastReceiver receiver = dispatcher.discoveryReceiver;
                    if (receiver != null) {
                        AppUtils.appContext.unregisterReceiver(receiver);
                        dispatcher.discoveryReceiver = null;
                    }
                } else if ("android.bluetooth.device.action.FOUND".equals(action)) {
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    if (device != null) {
                        ScanDispatcher dispatcher = (ScanDispatcher) this.target;
                        dispatcher.getClass();
                        // scan type 1 skips LE-only devices, 0 skips classic-only devices, 2 accepts all
                        if (ScanEventSink.isBluetoothReady()
                                && (dispatcher.scanType == 1 && device.getType() != BluetoothDevice.DEVICE_TYPE_LE
                                    || dispatcher.scanType == 0 && device.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC
                                    || dispatcher.scanType == 2)
                                && !dispatcher.foundDevices.contains(device)) {
                            // foundDevices deduplicates: a device reported again during the same
                            // discovery posts nothing. The collection is cleared on both start and
                            // finish.
                            dispatcher.foundDevices.add(device);
                            ScanEventSink sink = dispatcher;
                            // Each new device produces two posts on the sink's handler: a
                            // SwitchTask with code 19, then a DispatchTask with code 23 that carries a
                            // FoundDeviceInfo marked available.
                            sink.handler.post(new SwitchTask(19, sink, device));
                            FoundDeviceInfo info = new FoundDeviceInfo();
                            info.setAvailable(true);
                            sink.handler.post(new DispatchTask(23, sink, device, info));
                        }
                    }
                }
                return;
            }
            case 12: {
                if (intent != null) {
                    String action = intent.getAction();
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    // Both an action and a device extra are required. An intent without a device
                    // is dropped even for the UUID action.
                    if (!TextUtils.isEmpty(action) && device != null) {
                        switch (action) {
                            case "android.bluetooth.device.action.UUID": {
                                Parcelable[] parcelables = intent.getParcelableArrayExtra("android.bluetooth.device.extra.UUID");
                                if (parcelables == null) {
                                    AppLog.d(((BluetoothProfileManager) this.target).tag, "onReceive: ACTION_UUID no uuids");
                                } else {
                                    // Each parcelable is rebuilt through its string form into a
                                    // ParcelUuid and logged. The array is then discarded.
                                    ParcelUuid[] uuids = new ParcelUuid[parcelables.length];
                                    for (int n = 0; n < parcelables.length; n++) {
                                        uuids[n] = ParcelUuid.fromString(parcelables[n].toString());
                                        AppLog.d(((BluetoothProfileManager) this.target).tag, "onReceive: ACTION_UUID " + uuids[n].toString());
                                    }
                                }
                                break;
                            }
                            case "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED": {
                                try {
                                    // A missing state extra yields -1, which is forwarded
                                    // unchanged.
                                    int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                                    AppLog.d(((BluetoothProfileManager) this.target).tag,
                                            "onReceive: hfp ACTION_CONNECTION_STATE_CHANGED device : "
                                            + device.getName() + ", state : " + state);
                                    BluetoothProfileManager manager = (BluetoothProfileManager) this.target;
                                    // Headset changes post code 2 and report profile 1 to
                                    // onProfileStateChanged. The A2DP branch below swaps these,
                                    // posting code 1 and reporting profile 2.
                                    manager.handler.post(new StateCallbackTask(manager, device, state, 2));
                                    manager.onProfileStateChanged(device, 1, state);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED": {
                                try {
                                    int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                                    AppLog.d(((BluetoothProfileManager) this.target).tag,
                                            "onReceive: a2dp ACTION_CONNECTION_STATE_CHANGED device : "
                                            + device.getName() + ", state : " + state);
                                    BluetoothProfileManager manager = (BluetoothProfileManager) this.target;
                                    manager.handler.post(new StateCallbackTask(manager, device, state, 1));
                                    manager.onProfileStateChanged(device, 2, state);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                return;
            }
            case 11: {
                if (intent != null) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action) && action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                        // The state is read from the adapter at delivery time, not from the intent
                        // extra. Nothing happens if there is no adapter.
                        BluetoothAdapter adapter = ((ScanEventSink) this.target).bluetoothAdapter;
                        if (adapter != null) {
                            int state = adapter.getState();
                            AppLog.d(((ScanEventSink) this.target).tag, "recv action : ACTION_STATE_CHANGED, state : " + state);
                            // Only OFF and ON are reported. Turning-on and turning-off states are
                            // logged only.
                            if (BluetoothAdapter.STATE_OFF == state) {
                                ScanEventSink sink = (ScanEventSink) this.target;
                                sink.onAdapterStateChanged(false, sink.name);
                            } else if (BluetoothAdapter.STATE_ON == state) {
                                ScanEventSink sink = (ScanEventSink) this.target;
                                sink.onAdapterStateChanged(true, sink.name);
                            }
                        }
                    }
                }
                return;
            }
            case 10: {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                // Only devices whose name passes SteadyDevice.isSupportedModel are handled, so
                // unnamed devices are ignored.
                if (device != null && device.getName() != null && SteadyDevice.isSupportedModel(device.getName())) {
                    String action = intent.getAction();
                    if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                        BluetoothDevice bondDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                        if (bondDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                            DebugLog log = DebugLog.getInstance();
                            int what = BleSocketService.MSG_CONNECT_TIMEOUT;
                            bondDevice.getAddress();
                            bondDevice.getName();
                            log.getClass();
                        } else if (bondDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                            DebugLog log = DebugLog.getInstance();
                            int what = BleSocketService.MSG_CONNECT_TIMEOUT;
                            bondDevice.getAddress();
                            bondDevice.getName();
                            log.getClass();
                            // A bonded device is wrapped as a BleBaseDevice with the flag true and
                            // stored as the shared server's placeholderDevice.
                            BleBaseDevice bleDevice = BleSocketService.createDevice((BleSocketService) this.target, true, bondDevice);
                            BleServerManager manager = BleServerHolder.server;
                            manager.placeholderDevice = bleDevice;
                            Handler handler = ((BleSocketService) this.target).handler;
                            int writeWhat = BleSocketService.MSG_WRITE_TIMEOUT;
                            // Pending MSG_WRITE_TIMEOUT messages are removed first, so repeated
                            // BONDED broadcasts within 200 ms reschedule one message instead of
                            // stacking several.
                            handler.removeMessages(writeWhat);
                            Message message = ((BleSocketService) this.target).handler.obtainMessage();
                            // The message carries the device address as obj and is delivered 200
                            // ms later.
                            message.obj = bondDevice.getAddress();
                            message.what = writeWhat;
                            ((BleSocketService) this.target).handler.sendMessageDelayed(message, 200L);
                        } else if (bondDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                            DebugLog.getInstance();
                            int what = BleSocketService.MSG_CONNECT_TIMEOUT;
                            bondDevice.getAddress();
                            bondDevice.getName();
                            ((BleSocketService) this.target).getClass();
                            // Losing the bond replaces the placeholder with a device built with
                            // the flag false. No message is sent.
                            BleBaseDevice bleDevice = BleSocketService.createDevice((BleSocketService) this.target, false, bondDevice);
                            BleServerManager manager = BleServerHolder.server;
                            manager.placeholderDevice = bleDevice;
                        }
                    }
                }
                return;
            }
            case 9: {
                String action = intent.getAction();
                BleScanService service = (BleScanService) this.target;
                int mode = BleScanService.ZERO_VALUE;
                boolean connected = PhoneStateManager.getInstance().connected;
                service.getClass();
                // A broadcast without an action does nothing.
                if (action != null) {
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    BleServerManager manager = BleServerHolder.server;
                    // The current device is fetched once, before the switch, and the ACL branches
                    // compare against it by address.
                    BleBaseDevice currentDevice = manager.getCurrentDevice();
                    String currentAction = intent.getAction();
                    if (currentAction != null) {
                        switch (currentAction) {
                            case "android.bluetooth.adapter.action.STATE_CHANGED": {
                                // The state extra defaults to 0, which is neither OFF nor ON, so a
                                // missing extra breaks out without any action.
                                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                                if (state != BluetoothAdapter.STATE_OFF) {
                                    if (state != BluetoothAdapter.STATE_ON) {
                                        break;
                                    }
                                    // Turning on sets the phone state to ON, restarts BLE
                                    // scanning, then posts ON on the default EventBus.
                                    PhoneStateManager stateManager = PhoneStateManager.getInstance();
                                    PhoneState phoneState = PhoneState.ON;
                                    stateManager.setPhoneState(phoneState);
                                    ((BleScanService) this.target).startScanBle();
                                    EventBus.getDefault().post(phoneState);
                                    break;
                                }
                                // Turning off runs in this order: disconnect, post OFF, clear the
                                // address map, post ConnectHitInfo(0, false), mark the current
                                // device BLE_DISCONNECT, post the device list, stop scanning with
                                // zero delay, and finally set the manager status.
                                manager.disconnect();
                                PhoneStateManager stateManager = PhoneStateManager.getInstance();
                                PhoneState phoneState = PhoneState.OFF;
                                stateManager.setPhoneState(phoneState);
                                EventBus.getDefault().post(phoneState);
                                ((BleScanService) this.target).devicesByAddress.clear();
                                EventBus.getDefault().post(new ConnectHitInfo(0L, false));
                                BleBaseDevice disconnectedDevice = manager.getCurrentDevice();
                                BleConnectStatus status = BleConnectStatus.BLE_DISCONNECT;
                                disconnectedDevice.setConnectStatus(status);
                                EventBus.getDefault().post(((BleScanService) this.target).getDevices());
                                ((BleScanService) this.target).stopScanDelayed(0L);
                                manager.setConnectStatus(status);
                                break;
                            }
                            case "android.bluetooth.device.action.ACL_CONNECTED": {
                                Objects.toString(intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE"));
                                if (device != null && device.getName() != null && device.getAddress() != null) {
                                    try {
                                        BleScanService scanService = (BleScanService) this.target;
                                        device.getName();
                                        scanService.getClass();
                                        // If the device matches the current one by address, it is
                                        // refreshed with -40 and true. Otherwise a device is added
                                        // with -40 and true only if it is a supported model.
                                        if (currentDevice.getBluetoothDevice() != null
                                                && device.getAddress().equals(currentDevice.getBluetoothDevice().getAddress())) {
                                            ((BleScanService) this.target).updateDevice(-40, device, true);
                                            // With a reconnect pending, the address goes to
                                            // onAclConnected and the branch ends before the second
                                            // update.
                                            if (PhoneStateManager.getInstance().reconnectPending) {
                                                BleScanService.onAclConnected((BleScanService) this.target, device.getAddress());
                                                PhoneStateManager stateManager = PhoneStateManager.getInstance();
                                                System.currentTimeMillis();
                                                stateManager.getClass();
                                                break;
                                            }
                                            // With no reconnect pending and no connection, the
                                            // current device is updated again, this time with
                                            // false.
                                            if (!PhoneStateManager.getInstance().connected
                                                    && device.getAddress().equals(currentDevice.getBluetoothDevice().getAddress())) {
                                                BleScanService targetService = (BleScanService) this.target;
                                                boolean autoScan = targetService.autoScan;
                                                targetService.updateDevice(-40, currentDevice.getBluetoothDevice(), false);
                                            }
                                            break;
                                        }
                                        if (SteadyDevice.isSupportedModel(device.getName())) {
                                            BleScanService targetService = (BleScanService) this.target;
                                            boolean enabled = targetService.enabled;
                                            targetService.updateDevice(-40, device, true);
                                        }
                                    } catch (Exception exception) {
                                        // Exceptions are printed and swallowed, so a bad event
                                        // does not escape onReceive.
                                        exception.printStackTrace();
                                    }
                                }
                                break;
                            }
                            case "android.bluetooth.device.action.ACL_DISCONNECTED": {
                                Objects.toString(intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE"));
                                // Only a disconnect of the current device is acted on. ACL
                                // disconnects of other devices are ignored.
                                if (device != null && currentDevice.getBluetoothDevice() != null
                                        && device.getName() != null
                                        && device.getAddress().equals(currentDevice.getBluetoothDevice().getAddress())) {
                                    try {
                                        ((BleScanService) this.target).devicesByAddress.remove(device.getAddress());
                                        manager.disconnect();
                                        EventBus dispatcher = EventBus.getDefault();
                                        BleConnectStatus status = BleConnectStatus.BLE_DISCONNECT;
                                        dispatcher.post(status);
                                        manager.setConnectStatus(status);
                                        EventBus.getDefault().post(((BleScanService) this.target).getDevices());
                                        PhoneStateManager.getInstance().connected = false;
                                        ((BleScanService) this.target).getClass();
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                return;
            }
            case 8: {
                UpVersionService service = (UpVersionService) this.target;
                // Without an apk file no install prompt is shown, but the service still stops
                // afterwards.
                if (service.apkFile != null) {
                    Intent installIntent = new Intent("android.intent.action.VIEW");
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // broadcast context, not from an Activity.
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 24) {
                        service.getApplicationContext();
                        // From API 24 a file Uri can't be handed to another app. The APK is
                        // instead exposed through the FileProvider whose authority is the package
                        // name plus .fileprovider, and read permission is granted to the
                        // installer.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", service.apkFile);
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    } else {
                        installIntent.setDataAndType(Uri.fromFile(service.apkFile), "application/vnd.android.package-archive");
                    }
                    context.startActivity(installIntent);
                }
                ((UpVersionService) this.target).stopSelf();
                return;
            }
            case 7: {
                if (intent != null) {
                    String action = intent.getAction();
                    if (action != null) {
                        switch (action) {
                            case "android.bluetooth.adapter.action.STATE_CHANGED": {
                                // -1 marks a missing extra. Only in that case is the adapter's
                                // current state used, and only if an adapter exists.
                                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                                BluetoothAdapter adapter = ((GattConnectionManager) this.target).bluetoothAdapter;
                                if (adapter != null && state == -1) {
                                    state = adapter.getState();
                                }
                                if (state == BluetoothAdapter.STATE_OFF) {
                                    ((GattConnectionManager) this.target).adapterStateListener.onStateChanged(false);
                                } else if (state == BluetoothAdapter.STATE_ON) {
                                    ((GattConnectionManager) this.target).adapterStateListener.onStateChanged(true);
                                }
                                break;
                            }
                            case "android.bluetooth.device.action.ACL_CONNECTED": {
                                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                                GattConnectionManager instance = GattConnectionManager.instance;
                                AppLog.d("j", "BaseBtAdapterReceiver: ACTION_ACL_CONNECTED, device : " + BleUtils.describe(device));
                                // reconnectDevice decides whether to reconnect to this device. Its
                                // true result is only logged here.
                                if (((GattConnectionManager) this.target).reconnectDevice(device)) {
                                    AppLog.d("j", "reconnectDevice start...1111");
                                }
                                break;
                            }
                            case "android.bluetooth.device.action.ACL_DISCONNECTED": {
                                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                                GattConnectionManager instance = GattConnectionManager.instance;
                                // Disconnects are logged only.
                                AppLog.d("j", "BaseBtAdapterReceiver: ACTION_ACL_DISCONNECTED, device : " + BleUtils.describe(device));
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
                return;
            }
            case 6: {
                // The level is scaled to a percent before dividing, so the result is fractional.
                // For example, level 45 of scale 50 gives 90.0.
                float level = (float) (intent.getIntExtra("level", -1) * 100) / intent.getIntExtra("scale", -1);
                ((BaseBleBatActivity) this.target).onBatteryChanged(level);
                return;
            }
            case 5: {
                if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
                    // Integer percent: level 37 of scale 100 gives 37, which selects
                    // jc_battery_level_30. A value above 100 leaves the background unchanged, and
                    // a negative one selects the 10 icon.
                    int percent = intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100);
                    JCVideoPlayerStandard player = (JCVideoPlayerStandard) this.target;
                    if (percent < 15) {
                        player.batteryLevelView.setBackgroundResource(R.drawable.jc_battery_level_10);
                    } else if (percent >= 15 && percent < 40) {
                        player.batteryLevelView.setBackgroundResource(R.drawable.jc_battery_level_30);
                    } else if (percent >= 40 && percent < 60) {
                        player.batteryLevelView.setBackgroundResource(R.drawable.jc_battery_level_50);
                    } else if (percent >= 60 && percent < 80) {
                        player.batteryLevelView.setBackgroundResource(R.drawable.jc_battery_level_70);
                    } else if (percent >= 80 && percent < 95) {
                        player.batteryLevelView.setBackgroundResource(R.drawable.jc_battery_level_90);
                    } else if (percent >= 95 && percent <= 100) {
                        player.batteryLevelView.setBackgroundResource(R.drawable.jc_battery_level_100);
                    }
                    // The player's receiver is unregistered after the first BATTERY_CHANGED, so
                    // the icon is set once per registration. batteryReceiverRegistered is cleared
                    // to match.
                    player.getContext().unregisterReceiver(player.batteryReceiver);
                    player.batteryReceiverRegistered = false;
                }
                return;
            }
            case 4: {
                SyncTask task = (SyncTask) this.target;
                // Nothing happens until the task reports a connected device. Then the sync is
                // enqueued with zero delay, this receiver unregisters itself, and target is
                // cleared, so any later delivery fails the null check.
                if (task != null && task.isDeviceConnected()) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || (Build.VERSION.SDK_INT == 23 && Log.isLoggable("FirebaseMessaging", Log.DEBUG))) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    SyncTask currentTask = (SyncTask) this.target;
                    currentTask.firebaseMessaging.getClass();
                    FirebaseMessaging.enqueueTaskWithDelaySeconds(currentTask, 0L);
                    ((SyncTask) this.target).firebaseMessaging.context.unregisterReceiver(this);
                    this.target = null;
                }
                return;
            }
            case 3: {
                // A missing ConnectivityManager, or a SecurityException from getActiveNetworkInfo,
                // gives 0. No active network, or one that is not connected, gives 1.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                int networkType;
                NetworkInfo activeNetworkInfo = null;
                boolean failed = connectivityManager == null;
                if (!failed) {
                    try {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    } catch (SecurityException securityException) {
                        failed = true;
                    }
                }
                if (failed) {
                    networkType = 0;
                } else if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    networkType = 1;
                } else {
                    // By ConnectivityManager type: WIFI gives 2, WIMAX gives 5 and ETHERNET gives
                    // 7. The mobile types 0, 4 and 5 go to the subtype switch, and any other type
                    // gives 8.
                    switch (activeNetworkInfo.getType()) {
                        case 1:
                            networkType = 2;
                            break;
                        case 6:
                            networkType = 5;
                            break;
                        case 9:
                            networkType = 7;
                            break;
                        case 0:
                        case 4:
                        case 5:
                            // mobile connections are classified by their radio subtype
                            switch (activeNetworkInfo.getSubtype()) {
                                // GPRS and EDGE give 3, and the grouped subtypes 3 to 17 give 4.
                                // LTE gives 5, and IWLAN gives 2, the same as Wi-Fi. Unlisted
                                // subtypes such as 16 or 19 give 6.
                                case 1:
                                case 2:
                                    networkType = 3;
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 14:
                                case 15:
                                case 17:
                                    networkType = 4;
                                    break;
                                case 13:
                                    networkType = 5;
                                    break;
                                case 18:
                                    networkType = 2;
                                    break;
                                case 20:
                                    // Subtype 20 is NR. It maps to 9 only when Util.SDK_INT
                                    // is 29 or higher, and to 0 on older releases.
                                    networkType = Util.SDK_INT >= 29 ? 9 : 0;
                                    break;
                                default:
                                    networkType = 6;
                                    break;
                            }
                            break;
                        default:
                            networkType = 8;
                            break;
                    }
                }
                // On API 31 or higher a result of 5, from LTE or WiMAX, is not reported here.
                // Instead a DisplayInfoCallback wrapping the monitor is registered on the main
                // executor and then unregistered. 5 is reported directly only if that throws a
                // RuntimeException.
                if (Util.SDK_INT >= 31 && networkType == 5) {
                    NetworkTypeMonitor monitor = (NetworkTypeMonitor) this.target;
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        // getClass throws on a null TelephonyManager, and the catch below turns
                        // that into a plain report of 5.
                        telephonyManager.getClass();
                        DisplayInfoCallback callback = new DisplayInfoCallback(monitor);
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
                        telephonyManager.unregisterTelephonyCallback(callback);
                    } catch (RuntimeException e) {
                        NetworkTypeMonitor.updateNetworkType(monitor, 5);
                    }
                } else {
                    // Every other result, including 5 below API 31, is reported to the monitor
                    // directly.
                    NetworkTypeMonitor.updateNetworkType((NetworkTypeMonitor) this.target, networkType);
                }
                return;
            }
            case 2: {
                // The sticky broadcast replayed at registration is skipped. Later changes re-read
                // AudioCapabilities from the context and pass them to the monitor.
                if (!this.isInitialStickyBroadcast()) {
                    CapabilitiesMonitor.onCapabilitiesChanged((CapabilitiesMonitor) this.target, AudioCapabilities.getCapabilities(context));
                }
                return;
            }
            case 1: {
                HandlerHost host = (HandlerHost) this.target;
                ((Handler) host.handler).post(new SideSheetSettleRunnable(host, 10));
                return;
            }
            case 0: {
                ((AutoNightModeManager) this.target).onChange();
                return;
            }
        }
    }
}
