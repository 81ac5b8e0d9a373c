/*
 * Owns the app's single BLE link: the Bluetooth manager and adapter, scans run through
 * BleScanCallback, an address-keyed map of scanned devices, and connecting, disconnecting and
 * sending to one gimbal at a time. The context is held only weakly after register, so most entry
 * points check getContext and return when it is gone. startScanning clears the map and starts the
 * scanner, and results enter through addOrUpdateDevice. connect stops the scan and hands the
 * device an AppController, and setConnectStatus arms or cancels delayed handler messages.
 * Connecting, disconnecting and most sends lock on lock; the device map uses its own monitor.
 */
package app.ble2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Log;

import androidx.core.view.DelayedMessageHandler;

import com.google.gson.internal.LinkedTreeMap;
import com.calvetec.bean.BleAcceptState;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.BleMessage;
import com.calvetec.bean.PhoneState;
import com.calvetec.ble.base.BleScanType;
import com.calvetec.ble.base.VelronorBluetoothReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.core.AppController;
import org.greenrobot.eventbus.EventBus;
import com.calvetec.hohempro.view.PermissionManager;
import player.setup.PlayerSetup;
import androidx.core.content.ContextCompat;

public final class BleServerManager {

    /**
     * Filled lazily by initBluetooth or startScanning; both stay null until a context is
     * available.
     */
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;

    /**
     * Guards startScanning against a second start; set when the scanner is started.
     */
    public boolean scanning = false;

    /**
     * One settings object reused for every gimbal; prepareModel and disconnect reset it instead of
     * replacing it.
     */
    public final SteadyDevice settings;

    @SuppressLint("StaticFieldLeak")
    public WeakReference< Context > contextRef;

    public final VelronorBluetoothReceiver bleStateReceiver = new VelronorBluetoothReceiver();

    /**
     * Only BLE_CONNECTED counts as connected; CONNECTING and CONNECT_FAIL both read as not
     * connected.
     */
    public BleConnectStatus connectStatus = BleConnectStatus.BLE_DISCONNECT;

    /**
     * Checked by receiveData: during BLE_UPGRADE or GIMBAL_UPGRADE incoming bytes are not parsed
     * into settings.
     */
    public BleAcceptState acceptState;
    public boolean upgrading;

    public final ArraySet<BluetoothDevice> foundDevices = new ArraySet<>();
    /**
     * Scanned devices keyed by Bluetooth address; most access synchronizes on the map itself, as
     * BleScanCallback does too.
     */
    public final LinkedTreeMap< String, BleBaseDevice> devices = new LinkedTreeMap<String, BleBaseDevice>(true);

    /**
     * Set by the expiry sweep in BleScanCallback; the next addOrUpdateDevice posts the list and
     * clears it.
     */
    public boolean devicesChanged = false;

    // Currently, has connected device.
    public BleBaseDevice connectedDevice = null, placeholderDevice;

    /**
     * The device last connected (its address stored as "Key.LastDeviceAddress" on connect), once a
     * scan has found it again; null otherwise.
     */
    public final BleBaseDevice getLastDevice() {
        final Context context = this.getContext();
        if ( context == null ) {
            return null;
        }
        // An empty stored address gives null rather than a lookup of the empty key.
        final String lastAddress = context.getSharedPreferences( "velronor_joy", Context.MODE_PRIVATE ).getString( "Key.LastDeviceAddress", "" );
        synchronized ( this.devices ) {
            return TextUtils.isEmpty( lastAddress ) ? null : this.devices.get( lastAddress );
        }
    }

    public BleServerManager() {
        final SteadyDevice state = new SteadyDevice();
        state.deviceType = 0;
        state.bluetoothName = "";
        state.firmwareVersion = "";
        state.model = "";
        state.speedRatio = 10.0F;
        state.panSpeed = 5;
        state.tiltSpeed = 5;
        state.followSpeed = 50;
        state.locked = false;
        state.lastFrameTime = 0L;
        // reset runs after the defaults above, so whatever it assigns takes precedence over them.
        state.reset();
        this.settings = state;
        // Bound to the main looper, so the delayed messages queued by this class are delivered on
        // the main thread whatever thread queues them.
        this.handler = new DelayedMessageHandler(this, Looper.getMainLooper(), 28);
        this.scanCallback = new BleScanCallback(this);
        this.getContext();

        this.acceptState = BleAcceptState.DATA_ACCEPT;
        this.upgrading = false;

        final BleScanType type = BleScanType.NORMAL;
    }

    public final DelayedMessageHandler handler;
    public final BleScanCallback scanCallback;
    public final Object lock = new Object();

    // check the adapter state and publish it as phone state
    public final synchronized void start(final Context context) {
        Objects.toString(context);

        // Without a context or the Bluetooth permissions nothing happens, and the phone state is
        // left as it was.
        if ( context != null && hasBluetoothPermissions( context ) ) {
            initBluetooth( context );
            if ( this.bluetoothManager == null ) {
                Log.w( "BleServerManager", "start: null BluetoothManager!!!" );
                return;
            }

            // check bluetooth status
            final BluetoothAdapter adapter = this.bluetoothManager.getAdapter();

            if ( !hasBluetoothPermissions(context)) {
                Log.w( "BleServerManager", "start: connect permission denied" );
                return;
            }

            // A missing adapter is reported as OFF, the same as a disabled one.
            final PhoneState state = ( adapter != null && adapter.isEnabled() )
                    ? ( PhoneState.ON )
                    : ( PhoneState.OFF );

            PhoneStateManager.getInstance().setPhoneState(state);
        }
    }

    // scanning ble device
    @SuppressLint("MissingPermission")
    public final synchronized void startScanning() {
        // Drops a 100655 message still queued by an earlier stopScanning, so it is not delivered
        // after this new start.
        this.handler.removeMessages(100655);

        final Context context = this.getContext();

        if ( context == null ) {
            Log.w( "BleServerManager", "startScanning: null context!!!" );
            return ;
        }

        // Only one scan at a time: a second call while scanning is a no-op.
        if ( this.scanning ) {
            return ;
        }

        if ( this.bluetoothManager == null ) {
            this.bluetoothManager = (BluetoothManager) context.getSystemService( Context.BLUETOOTH_SERVICE );
        }

        if ( this.bluetoothAdapter == null ) {
            this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        }

        if ( this.bluetoothAdapter == null ) {
            Log.w( "BleServerManager", "startScanning: null adapter!!!" );
            return;
        }

        final BluetoothLeScanner bleScanner = this.bluetoothAdapter.getBluetoothLeScanner();

        if ( bleScanner == null ) {
            Log.w( "BleServerManager", "startScanning: null scanner!!!" );
            return;
        }

        if (hasBluetoothPermissions(context)) {
            // Each new scan starts from an empty device map, so devices not seen again during this
            // scan drop out of the list.
            synchronized ( this.devices ) {
                this.devices.clear();
            }
            this.scanning = true;

            System.currentTimeMillis();

            // Results go to the single scanCallback instance, whose counters carry over between
            // scans.
            bleScanner.startScan(scanCallback);
        } else {
            Log.w( "BleServerManager", "startScanning: dined scan permission!!!" );
        }
    }

    public final void stopScanning() {
        // Does nothing unless a scan was started; the actual handling is left to the handler
        // message.
        if ( this.scanning ) {
            final Context context = this.getContext();
            if ( context == null ) {
                Log.w( "BleServerManager", "stopScanning: null context!!!" );
                return;
            }

            this.handler.removeMessages( 100655 );
            // Removing first keeps at most one message queued: repeated calls within 1 s push it
            // back to 1 s after the last call.
            this.handler.sendEmptyMessageDelayed( 100655, 1000 ); // delay 1s
        }

    }

    public final void onIdle() {
    }

    public final void addOrUpdateDevice( BluetoothDevice btDevice, int signal, boolean pair ) {
        try {
            // A null btDevice throws here; the exception is caught and printed below, and the map
            // is unchanged.
            final String bleAddr = btDevice.getAddress();

            synchronized ( this.devices ) {
                BleBaseDevice targetDevice = this.devices.get(bleAddr);
                final boolean preVFlag = targetDevice == null;

                if (preVFlag) {
                    targetDevice = BleBaseDevice.fromBluetoothDevice(btDevice);
                    this.devices.put(bleAddr, targetDevice );
                }

                if ( signal != targetDevice.getSignal() ) {
                    targetDevice.setSignal( signal );
                }

                if ( targetDevice.isPair() != pair ) {
                    targetDevice.setPair( pair );
                }

                // Refreshed on every call, whether or not the signal or pairing changed.
                targetDevice.updateRssiTimestamp();

                // Posts only for a new address or after the sweep removed something; a signal
                // change alone posts nothing.
                if (preVFlag || devicesChanged) {
                    // change device
                    devicesChanged = false;

                    final Collection<BleBaseDevice> values = this.devices.values();
                    final ArrayList<BleBaseDevice> devices = new ArrayList<>( values.size() );

                    for ( BleBaseDevice ignore : values) {
                        devices.add(ignore);
                    }

                    // Subscribers get a read-only snapshot copied under the map lock, so later map
                    // changes do not alter it.
                    EventBus.getDefault().post(Collections.unmodifiableList(devices));
                }
            }
        } catch ( Exception ignore ) {
            ignore.printStackTrace();
        }

    }

    public final void addConnectedDevices( BluetoothManager manager ) {
        @SuppressLint("MissingPermission") final List< BluetoothDevice > connectedDevices = manager.getConnectedDevices( 7 );
        if ( connectedDevices != null ) {
            for ( BluetoothDevice device : connectedDevices ) {
                // Only devices whose name passes isSupportedModel are added, with signal 0 and
                // pair=true.
                if ( SteadyDevice.isSupportedModel( device.getName() ) ) {
                    this.addOrUpdateDevice( device, 0, true );
                }
            }
        }
    }

    public final synchronized void register( final Context context ) {
        // Held weakly, so getContext returns null once the context is collected, and callers then
        // return early.
        this.contextRef = new WeakReference< Context >(context);
        ContextCompat.registerReceiver(context, this.bleStateReceiver, VelronorBluetoothReceiver.bluetoothIntentFilter, 2);
        Objects.toString(bleStateReceiver);
    }

    public final boolean isConnected() {
        return this.connectStatus == BleConnectStatus.BLE_CONNECTED;
    }

    /** The one shared manager (BleServerHolder.server), as the camera screen reaches it. */
    public static BleServerManager getInstance() {
        return BleServerHolder.server;
    }

    public final boolean isBleConnected() {
        return isConnected();
    }

    /** The connected gimbal's model and settings, which prepareModel fills. */
    public final SteadyDevice getSteadyModel() {
        return this.settings;
    }

    public final BleBaseDevice getDevice() {
        return getCurrentDevice();
    }

    /** Set while the camera's device list scans: a scan then runs even with a gimbal connected. */
    public boolean isStartAutoScanModule = false;

    public final void startScanOperation() {
        // Scans when no gimbal is connected, or while isStartAutoScanModule asks for scans anyway.
        if (!isConnected() || isStartAutoScanModule) {
            startScanning();
        }
    }

    /** Queues data to the connected gimbal, split to its MTU; dropped while not connected. */
    public final void sendBytesToSocket(byte[] data, BleMessage.Type type) {
        if (isConnected() && data != null) {
            sendMessage(data, type);
        }
    }

    public final Context getContext() {
        return this.contextRef == null ? null : this.contextRef.get();
    }

    public final void setConnectStatus(BleConnectStatus status) {
        this.connectStatus = status;
        Objects.toString(status);
        Objects.toString(this.connectStatus);

        final boolean ioFlag = PhoneStateManager.getInstance().flagA;

        // Read from BleServerHolder.server rather than this; they are the same object when this is
        // the shared manager.
        final boolean upgradeFlag = BleServerHolder.server.upgrading;
        // On BLE_CONNECTED the scan is stopped unless an upgrade is running, and message 100654 is
        // re-armed for 2 s later; removing it first keeps only one queued.
        if ( this.connectStatus == BleConnectStatus.BLE_CONNECTED ) {
            if ( !upgradeFlag ) {
                this.onScanTimeout(0);
            }
            this.handler.removeMessages( 100654 );
            this.handler.sendEmptyMessageDelayed( 100654, 2000 );
        } else {
            // Every other status, CONNECTING included, cancels that pending message.
            this.onIdle();
            this.handler.removeMessages( 100654 );
        }
    }

    public final void setAcceptState(BleAcceptState state) {

        Objects.toString(state);

        this.acceptState = state;
    }

    public final void reconnectLastDevice( ) {
        synchronized ( this.lock ) {
            if ( this.isConnected() ) {
                return;
            }

            final Context context = this.getContext();
            if ( context == null ) {
                Log.w( "BleServerManager", "reconnectLastDevice: null context!!!" );
                return ;
            }

            this.initBluetooth( context );

            if ( hasBluetoothPermissions( context ) && ( this.bluetoothManager != null ) && ( this.bluetoothAdapter != null ) ) {
                // Adds devices the system already has connected, so the last device can be found
                // even when no scan has seen it.
                this.addConnectedDevices( this.bluetoothManager );
            }

            final SharedPreferences preferences = context.getSharedPreferences( "velronor_joy", Context.MODE_PRIVATE );
            final String lastAddress = preferences.getString( "Key.LastDeviceAddress", "" );

            // Only a device already in the map is connected; with no stored address or no entry
            // the call ends without doing anything.
            if ( !TextUtils.isEmpty( lastAddress ) && this.devices.containsKey( lastAddress ) ) {
                final BleBaseDevice device = this.devices.get( lastAddress );
                if ( device != null ) {
                    // connect locks the same monitor; Java monitors are reentrant, so this nested
                    // call does not block.
                    this.connect( device );
                }
            }
        }
    }

    public final void connect(BleBaseDevice device) {
        synchronized ( this.lock ) {
            final Context context = this.getContext();

            if ( context == null ) {
                Log.w( "BleServerManager", "connect: null context!!!" );
                return;
            }

            if ( this.connectedDevice != null ) {
                // A repeat connect to the current device is ignored; a different current device is
                // disconnected before switching.
                if ( device.equals( this.connectedDevice ) ) {
                    Log.w( "BleServerManager", "connect: " + this.connectedDevice + " connected" );
                    return ;
                } else {
                    this.connectedDevice.disconnect( context );
                }
            }

            // Scanning is asked to stop, then the device becomes connectedDevice before the status
            // moves to CONNECTING.
            this.stopScanning();
            this.connectedDevice = device;
            this.setConnectStatus(  BleConnectStatus.CONNECTING );

            BleSession.getInstance().firstRun = true;

            try {
                final AppController manager = new AppController(3, this, context);
                device.connect(context, manager);
            } catch ( Throwable e ) {
                e.printStackTrace();
                // disconnect resets the state and sets BLE_DISCONNECT; the status is then
                // overwritten with CONNECT_FAIL, which is also posted on the event bus.
                this.disconnect();
                this.setConnectStatus( BleConnectStatus.CONNECT_FAIL );
                EventBus.getDefault().post( BleConnectStatus.CONNECT_FAIL );
            }
        }
    }

    public final BleBaseDevice getCurrentDevice() {
        // Returns the placeholder, not connectedDevice; it is created on first use and replaced
        // with a new one by disconnect.
        if ( this.placeholderDevice == null ) {
            this.placeholderDevice = new BleBaseDevice();
        }
        return this.placeholderDevice;
    }

    public final String getDeviceModelName( ) {
        // UNKNOWN only before any placeholder exists; a null Bluetooth name yields an empty
        // string.
        if ( this.placeholderDevice == null ) {
            return "UNKNOWN";
        }
        final String bleName = this.placeholderDevice.getBleName();
        if ( bleName == null ) {
            return "";
        }
        PlayerSetup.getInstance().getClass();
        return PlayerSetup.getModelName(bleName);
    }

    /**
     * The firmware list was fetched again: while a gimbal is connected, its device info goes out
     * again, so the home screen checks its firmware against the new list (onGetMessage(DeviceInfo)).
     */
    public final void onFirmwareListUpdated() {
        if (isConnected()) {
            EventBus.getDefault().post(BleSession.getInstance().deviceInfo);
        }
    }

    public final void disconnect() {
        synchronized ( this.lock ) {
            final Context context = this.getContext();

            if (context == null) {
                Log.w( "BleServerManager", "connect: null context!!!" );
                return;
            }

            // Settings are reset even when no device is connected.
            this.settings.reset();

            if ( this.connectedDevice != null ) {
                this.connectedDevice.disconnect( context );
                this.connectedDevice = null;
            }

            // The session timer is stopped and the session marked not ready before the placeholder
            // is replaced.
            BleSession.getInstance().cancelTimer();

            BleSession.getInstance().readyFlag = false;

            this.placeholderDevice = new BleBaseDevice();

            // Through setConnectStatus this also cancels the pending 100654 message.
            this.setConnectStatus( BleConnectStatus.BLE_DISCONNECT );
        }
    }

    public final void refreshPhoneState() {
        final Context context = this.getContext();

        // Only ever publishes ON; a disabled or missing adapter leaves the phone state unchanged.
        if ( context == null || !hasBluetoothPermissions( context ) ) {
            return ;
        }

        this.initBluetooth( this.getContext() );

        if ( ( this.bluetoothAdapter == null ) || !this.bluetoothAdapter.isEnabled() ) {
            return;
        }

        PhoneStateManager.getInstance().setPhoneState( PhoneState.ON );
    }

    /**
     * Fills only fields that are still null, so repeated calls keep the first manager and adapter.
     */
    public final synchronized void initBluetooth( Context context ) {
        if (this.bluetoothManager == null ) {
            this.bluetoothManager = (BluetoothManager) context.getSystemService( Context.BLUETOOTH_SERVICE );
        }

        if ( this.bluetoothManager != null && this.bluetoothAdapter == null ) {
            this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        }
    }

    public final void onScanTimeout(long delay) {
        this.stopScanning();
    }

    public final void sendNormal( byte[] bytes ) {
        sendMessage(bytes, BleMessage.Type.NORMAL);
    }

    public final void send( byte[] bytes ) {
        sendNormal(bytes);
    }

    /** Forwards a tap on the remote's pad as the gimbal's key event: count 1 is a single press, 2 a double. */
    public final void handleTap(int count) {
        // count is cast to a byte, so only its low 8 bits are sent.
        send(codec.PacketCodec.buildDataPacket(codec.PacketCodec.nextSequence(), codec.PacketCodec.CMD_KEY, new byte[]{(byte) count}));
    }

    public final void sendMessage(byte[] data, BleMessage.Type type) {
        synchronized ( this.lock ) {
            if ( this.connectedDevice != null ) {
                PhoneStateManager.getInstance().getClass();
                System.currentTimeMillis();
                // Queued on the device with its own MTU; with no connected device the bytes are
                // dropped.
                this.connectedDevice.enqueueBytes(data, this.connectedDevice.getMtuSize(), type);
            }
        }
    }

    // Send up to the established MTU to prevent shunting
    public final void sendInChunks( byte[] data ) {
        synchronized ( this.lock ) {
            final BleBaseDevice device = this.connectedDevice;
            if ( device == null ) {
                return;
            }

            if ( data != null ) {
                final int mtu = device.getMtuSize();

                // Example: 50 bytes with MTU 20 gives ceil(2.5) = 3 chunks of 20, 20 and 10 bytes;
                // remaining carries the unsent length into the next pass.
                int length = data.length;
                final int max = (int) Math.ceil( length / (float)mtu );

                int i = 0;
                while ( i < max ) {
                    final int remaining = length - mtu;

                    if (remaining > 0) {
                        length = mtu;
                    }
                    final byte[] myData = new byte[length];

                    System.arraycopy( data, i * mtu, myData, 0, length );

                    // Chunks go straight to sendRaw with no pause between them.
                    device.sendRaw( myData );

                    i++;
                    length = remaining;
                }
            }

        }
    }

    public final int sendUpgradeData(byte[] bleMessage) {
        final BleBaseDevice device = this.connectedDevice;
        // Returns 0 without sending when no linked device is present.
        if ( device == null || !device.isConnected()) {
            Log.w( "BleServerManager", "sendUpgradeBleMessage2: device " + device + " disconnected!" );
            return 0;
        }

        final int chunkSize = device.getMtuSize();

        int surplus = bleMessage.length;
        // Same split as sendInChunks; for example, 1000 bytes at MTU 20 gives 50 chunks.
        int max = (int) Math.ceil( ( surplus / ( (float) chunkSize ) ) );

        for ( int i = 0; i < max; i++ ) {
            final int remaining = ( surplus - chunkSize );
            if ( remaining > 0 ) {
                surplus = chunkSize;
            }
            final byte[] read = new byte[surplus];
            System.arraycopy(bleMessage, chunkSize * i, read, 0, surplus );

            // The link is rechecked for each chunk; if it dropped, the chunk is skipped and
            // logged, and the loop goes on.
            if (( this.connectedDevice != null ) && ( this.connectedDevice.isConnected() ) ) {
                PhoneStateManager.getInstance().getClass();
                System.currentTimeMillis();
                this.connectedDevice.sendRaw( read );
                try {
                    // The 50 ms pause per chunk blocks the calling thread; 50 chunks take at least
                    // 2.5 s.
                    Thread.sleep( 50 );
                } catch (InterruptedException ignore) {
                    ignore.printStackTrace();
                }
            } else {
                Log.w( "BleServerManager", "sendUpgradeBleMessage: device " + this.connectedDevice + " disconnected!" );
            }
            surplus = remaining;
        }
        // Returns the chunk count computed up front, including any chunks skipped after a
        // disconnect.
        return max;
    }

    public final List<BleBaseDevice> getDeviceList() {
        synchronized ( this.devices ) {
            final Collection<BleBaseDevice> values = this.devices.values();
            final ArrayList<BleBaseDevice> devices = new ArrayList<>( values.size() );

                for ( BleBaseDevice ignore : values) {
                devices.add(ignore);
            }
            // A copy taken under the map lock and wrapped read-only.
            return Collections.unmodifiableList(devices);
        }
    }

    /**
     * Bluetooth permission
     *
     * Android 12 or greater:
     * - <>android.permission.BLUETOOTH_SCAN </>
     * - <>android.permission.BLUETOOTH_CONNECT </>
     *
     * For lesser:
     * - <>android.permission.BLUETOOTH </>
     * - <>android.permission.BLUETOOTH_ADMIN </>
     * - <>android.permission.ACCESS_FINE_LOCATION </>
     * - <>android.permission.ACCESS_COARSE_LOCATION </>
     */

    @SuppressLint("LongLogTag")
    public static boolean hasBluetoothPermissions(Context context) {
        // API 31 is Android 12: from there the runtime scan and connect permissions are checked
        // instead of the legacy Bluetooth and location set.
        if (Build.VERSION.SDK_INT >= 31) {
            final String[] permissions = {
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
            PermissionManager.getInstance().getClass();
            boolean ret = PermissionManager.hasPermissions(context, permissions);
            if (!ret) {
                Log.w("BleServerManager", "isBluetoothPermission: bt permissions are not granted!");
            }
            return ret;
        } else {
            final String[] permissions = {
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            PermissionManager.getInstance().getClass();
            boolean ret = PermissionManager.hasPermissions(context, permissions);
            if (!ret) {
                Log.w("BleServerManager", "isBluetoothPermission: bt permissions are not granted!");
            }
            return ret;
        }
    }

    public final void prepareModel(BleBaseDevice gimbalDevice) {
        final SteadyDevice device = this.settings;

        if ( gimbalDevice == null ) {
            device.reset();
            return ;
        }

        final String name = gimbalDevice.getDeviceName();
        // The same name as the cached one keeps the current settings; bluetoothName is written
        // last below, so it acts as the cache key.
        if ( name.equals( device.bluetoothName ) ) {
            return ;
        }

        Log.d( "BleServerManager", "prepareISteadyModel: new device model" );
        int id = 0;

        device.reset();

        // Prefixes are tried in order and the first match wins. For example, "Hi-V2S-01" reaches
        // the V2S branch and gets id 5, and a name matching none keeps id 0.
        if ( name.startsWith("iSX") ) {
            id = 1; // iSX
        } else if ( name.startsWith("SX2") ) {
            id = 2; // SX2
        } else if ( name.startsWith("SX3") ) {
            id = 6; // SX3
        } else if ( name.startsWith("SV2") ) {
            id = 3; // SV2
        } else if ( name.startsWith("iSE") || name.startsWith("Hi-iSE") || name.startsWith("HI-ISE") ) {
            id = 4; // iSE
        } else if ( name.startsWith("V2S") || name.startsWith("Hi-V2S") || name.startsWith("HI-V2S") ) {
            id = 5; // V2S
        } else if ( name.startsWith("iSQ") ) {
            id = 17; // iSQ
        } else if ( name.startsWith("iSM") ) {
            id = 35; // iSM
        } else if ( name.startsWith("iM5") ) {
            id = 34; // iM5
        } else if ( name.startsWith("iM6") ) {
            id = 35; // iM6
        } else if ( name.startsWith("MT2") ) {
            id = 36; // MT2
        } else if ( name.startsWith("M5S") ) {
            id = 37; // M5S
        } else if ( name.startsWith("PR04") ) {
            id = 49; // PR04
        }

        // Every id assigned above fits in a byte; the largest is 49.
        device.deviceId = (byte)id;
        device.model = SteadyDevice.resolveProductCode(name);
        device.deviceType = SteadyDevice.modelToType(name);
        device.bluetoothName = name;
    }

    /**
     * Receive data.
     */
    public final void receiveData(byte[] bytes) {
        final BleAcceptState status = this.acceptState;
        if ( ( status == BleAcceptState.BLE_UPGRADE ) || ( status == BleAcceptState.GIMBAL_UPGRADE ) ) {
            return;
        }

        // Null input or frames shorter than 8 bytes are dropped; parse errors are printed and
        // otherwise ignored.
        if ( bytes != null && bytes.length >= 8 ) {
            try {
                this.settings.parseFrame(bytes);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    public final BleBaseDevice findStrongestSignalDevice(BleBaseDevice bleMessage) {

        Log.i("BleServerManager", "同类产品种寻找最强的信号的蓝牙连接===>");
        String deviceNname = bleMessage.getBleName();
        Log.i("BleServerManager", "当前名称 ： " + deviceNname + " 信号" + bleMessage.getSignal());

        // Among the scanned devices of the same product, the one with the strongest signal; null
        // when the scan holds none.
        BleBaseDevice strongest = null;
        // Works on a snapshot from getDeviceList, and products match by Objects.equals, so two
        // null product names also match. The higher signal wins and ties keep the earlier entry,
        // so -55 beats -70. The argument itself can be returned if it is in the map.
        for ( BleBaseDevice found : getDeviceList() ) {
            if ( Objects.equals( found.getProductName(), bleMessage.getProductName() )
                    && ( strongest == null || found.getSignal() > strongest.getSignal() ) ) {
                strongest = found;
            }
        }
        return strongest;
    }
}
