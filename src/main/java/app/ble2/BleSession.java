/*
 * Holds process-wide session state for the gimbal link in a lazily created singleton: upgrade
 * flags, the device info the gimbal reports, a read timer and a list of pending queries.
 * updateListState marks a query answered when a reply with its command byte arrives; both list
 * methods lock on the session itself. The version checks turn dotted version strings into integers
 * by removing the dots and compare them with fixed thresholds. They answer false when a version is
 * missing or does not parse.
 */
package app.ble2;

import android.util.Log;

import com.calvetec.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.Timer;

import debug.DebugLog;
import app.ble.DispatchTask;

public final class BleSession {

    public final String className = BleSession.class.getSimpleName();
    /**
     * volatile together with the second null check under the class lock lets only one instance be
     * created even when threads race on first use.
     */
    public static volatile BleSession instance = null;
    /**
     * Pending queries; guarded by the session's monitor in addListState and updateListState.
     */
    public final ArrayList< BleConstantInfo > states = new ArrayList< BleConstantInfo >();

    public static BleSession getInstance() {
        if ( BleSession.instance == null ) {
            synchronized ( BleSession.class ) {
                if ( BleSession.instance == null ) {
                    BleSession.instance = new BleSession();
                }
            }
        }
        return BleSession.instance;
    }

    // A firmware upgrade is pending for the Bluetooth module (bleUpdate), the gimbal (autoConnect)
    // or the camera (pairedFlag); FirmwareUpgradeTask sets them and the upgrade runs camera, gimbal,
    // then Bluetooth.
    public boolean bleUpdate = false;
    public boolean autoConnect = false;
    /**
     * readyFlag is cleared by BleServerManager.disconnect.
     */
    public boolean pairedFlag = false, readyFlag = false;
    public final void setBleUpdate(boolean isUpdate) {
        Log.e( this.className, " -----> set bleUpdate " + isUpdate );
        this.bleUpdate = isUpdate;
    }

    public final DeviceInfo deviceInfo = new DeviceInfo();
    // Set by the cloud firmware check: which parts have a newer firmware than the device.
    public boolean bluetoothNeedUpdate, gimbalNeedUpdate, cameraNeedUpdate;

    /**
     * firstRun is set true again by each BleServerManager.connect.
     */
    public boolean firstRun = true, legacyMode = false, retryFlag = false;

    public boolean foundDevice = false;

    public final long intervalMs = 200;
    public long lastTimestamp = 0;
    public Timer timer = null;
    public boolean pendingFlag = false, scanning;
    /**
     * dataAccepted: every pending query of the session was answered (set by the read timer, kind 16
     * of DispatchTask). reading: a read round is under way; written under the class monitor.
     */
    public boolean dataAccepted = false, reading = false;
    public DispatchTask scanTask = null;

    /** Whether the gimbal link of the shared BLE server is up. */
    public final boolean isConnected() {
        return BleServerHolder.server.isConnected();
    }

    public final synchronized boolean isTimerRunning() {
        // Reports the scanning flag, which cancelTimer clears; it is not derived from timer.
        return this.scanning;
    }
    public final synchronized void cancelTimer() {
        // Only acts when a timer exists, and cancels scanTask along with it, so scanTask must be
        // non-null whenever timer is.
        if ( this.timer != null ) {
            this.scanTask.cancel();
            this.timer.cancel();
            // purge drops the cancelled tasks from the timer's queue before the reference is
            // released.
            this.timer.purge();

            this.timer = null;

            this.scanning = false;
        }
    }

    public final boolean isAppVersionSupported() {
        String version = this.deviceInfo.getPtzVersion();
        try {
            return Integer.parseInt( version.replace (".", "" ) ) >= 101802;
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean isFirmwareSupported() {
        String ble = this.deviceInfo.getBleVersion();
        String ptz = this.deviceInfo.getPtzVersion();

        try {
            ble = ble.replace( ".", "" );
            ptz = ptz.replace( ".", "" );
            int _ble = Integer.parseInt(ble), _ptz = Integer.parseInt( ptz );
            return _ble >= 1010006 && _ptz >= 101704;
        } catch ( Exception ignore ) {
            return false;
        }
    }

    public final boolean isSeriesSupported() {
        String bleVersion = this.deviceInfo.getBleVersion();

        try {
            bleVersion = bleVersion.replace( ".", "" );
            // The BLE version must parse before the iSQ check below is reached; a parse error
            // gives false.
            int value1 = Integer.parseInt( bleVersion );

            // iSQ special
            boolean supported = SteadyDevice.isSupportedModel( "iSQ" );
            if ( supported ) {
                return true;
            } else {
                // Strictly greater: exactly 1008001 is not supported.
                return value1 > 1008001;
            }
        } catch( Exception ignore ) {

        }
        return false;
    }


    public final boolean isDeviceVersionSupported() {
        String version = this.deviceInfo.getPtzVersion();
        try {
            version = version.replace( ".", "" );
            int value = Integer.parseInt( version );
            DebugLog.trace();
            // Inclusive bound: a PTZ version of exactly 101761 is supported.
            return value >= 101761;
        } catch( Exception ignore ) {

        }
        return false;
    }

    public final void updateListState( byte name, byte[] data ) {
        synchronized ( this ) {
            for ( int i = 0; i < this.states.size(); i++ ) {
                final BleConstantInfo info = this.states.get( i );
                // Only the first entry with this command byte is marked answered; later duplicates
                // stay pending.
                if ( info.byteCmd == name ) {
                    Log.d( this.className, "updateListState: " + info.details + " - " + "(" + i + ", " + this.states.size()+ "), " + info.isBack );
                    info.isBack = true;
                    info.byteBack = data;
                    break;
                }
            }
        }
    }

    public final synchronized void addListState( BleConstantInfo constantInfo ) {
        this.states.add( constantInfo );
    }
}
