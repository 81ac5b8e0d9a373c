/*
 * Receives BLE scan callbacks for the shared BleServerManager and feeds named, supported devices
 * into its device map. Each scan result first resets the failure count. At most once per 5 seconds
 * it also re-adds system-connected devices and sweeps out entries whose RSSI has expired, so the
 * sweep runs even when the result itself is null or unnamed. Scan failures are logged by code, and
 * on the first and every tenth consecutive failure a runnable is posted to the owner's handler.
 * Devices are read and removed under the monitor of the owner's devices map, the same monitor
 * BleServerManager uses.
 */
package app.ble2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.firebase.messaging.TargetRunnable;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.ConnectHitInfo;

import java.util.List;
import java.util.Set;

import logging.LogUtils;
import org.greenrobot.eventbus.EventBus;

public final class BleScanCallback extends ScanCallback {

    /**
     * Manager whose handler, device map and flags this callback reads and writes; set once in the
     * constructor.
     */
    public final BleServerManager owner;

    /**
     * failureCount counts consecutive scan failures and is reset by any scan result; resultCount
     * is a counter kept between 0 and 100.
     */
    public int failureCount = 0, resultCount = 0;
    /**
     * Elapsed-realtime of the last sweep; starting at 0 makes the first result run a sweep once
     * the device has been up more than 5 s.
     */
    public long lastCleanupTime = 0;

    public BleScanCallback(BleServerManager owner) {
        this.owner = owner;
    }

    /**
     * If multiple packages have been seen , return a list of ScanResults
     * @param results List of ScanResult that were seen .
     */
    @Override
    public final void onBatchScanResults(List<ScanResult> results) {
        // Batched results are not processed; only onScanResult feeds the device map.
        super.onBatchScanResults(results);
    }


    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        switch (errorCode) {
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                LogUtils.log( "onScanFailed: ", errorCode, ", SCAN_FAILED_ALREADY_STARTED", "BleScanCallback" );
                break;
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                LogUtils.log( "onScanFailed: ", errorCode, ", SCAN_FAILED_APPLICATION_REGISTRATION_FAILED", "BleScanCallback" );
                break;
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                LogUtils.log( "onScanFailed: ", errorCode, ", SCAN_FAILED_FEATURE_UNSUPPORTED", "BleScanCallback" );
                break;
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                LogUtils.log( "onScanFailed: ", errorCode, ", SCAN_FAILED_INTERNAL_ERROR", "BleScanCallback" );
                break;
            case ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                LogUtils.log( "onScanFailed: ", errorCode, ", SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES", "BleScanCallback" );
                break;
            case ScanCallback.SCAN_FAILED_SCANNING_TOO_FREQUENTLY:
                LogUtils.log( "onScanFailed: ", errorCode, ", SCAN_FAILED_SCANNING_TOO_FREQUENTLY", "BleScanCallback" );
                break;
            default:
                LogUtils.log( "onScanFailed: ", errorCode, ", UNKNOWN", "BleScanCallback" );
                break;
        }
        // The count is checked before the increment, so the runnable is posted on failures 1, 11,
        // 21 and so on, until a scan result sets the count back to 0.
        if ( ( this.failureCount % 10 ) == 0 ) {
            this.owner.handler.post(new TargetRunnable(this, 13));
        }
        this.failureCount++;
    }

    @SuppressLint("MissingPermission")
    @Override
    public final void onScanResult( int callbackType, ScanResult result ) {
        super.onScanResult(callbackType, result);


        // Pre-increment: reaching 101 wraps the counter to 0, so it stays in 0..100.
        if ( ++this.resultCount > 100 ) {
            this.resultCount = 0;
        }
        // Any result shows scanning works again, so the failure throttle restarts from its first
        // post.
        this.failureCount = 0;

        // The manager holds its context weakly; once it is gone the result is ignored and no sweep
        // runs.
        if ( this.owner.getContext() == null ) {
            return;
        }

        final BleServerManager server = this.owner;
        if ( ( server.bluetoothManager != null ) && ( server.bluetoothAdapter != null ) ) {
            final long timeChanged =  ( SystemClock.elapsedRealtime() - this.lastCleanupTime );
            // Example: last sweep at 10 000 ms and now 15 001 ms gives 5 001 > 5000, so a sweep
            // runs; a difference of exactly 5000 waits.
            if ( timeChanged > 5000 ) {
                // Adding system-connected supported devices first refreshes their RSSI timestamps
                // before the sweep below checks expiry.
                server.addConnectedDevices( server.bluetoothManager );
                // drop devices whose rssi has expired
                try {
                    synchronized( server.devices ) {
                        final Set<String> keys = server.devices.keySet();
                        final String[] array = new String[0];
                        // Iterating over a copy of the keys lets entries be removed from the map
                        // inside the loop.
                        for ( String address : keys.toArray( array ) ) {
                            final BleBaseDevice info = server.devices.get( address );
                            if ( ( info != null ) && info.isRssiExpired() ) {
                                server.devices.remove( address );
                                // Makes the next addOrUpdateDevice post the updated list even
                                // though that device is not new.
                                server.devicesChanged = true;
                            }
                        }
                    }
                } catch ( Throwable e ) {
                    e.printStackTrace();
                }
                // Stamped after the sweep, so the 5 s interval counts from the end of the sweep.
                this.lastCleanupTime = SystemClock.elapsedRealtime();
            }
        }

        if ( null == result ) {
            return ;
        }

        final BluetoothDevice device = result.getDevice();

        if ( null == device ) {
            return ;
        }

        final String name = device.getName();

        // Devices without an advertised name are skipped and never reach the map.
        if ( TextUtils.isEmpty( name ) ) {
            return ;
        }

        // Set for any named device, before the supported-model check.
        BleSession.getInstance().foundDevice = true;

        if (SteadyDevice.isSupportedModel(name)) {
            @SuppressLint("MissingPermission") int rssi = result.getRssi();

            // foundDevices is an ArraySet, so the same BluetoothDevice is kept once across
            // repeated results.
            this.owner.foundDevices.add(device);
            // Uses the scan's signal and pair=false; a new address creates a map entry and posts
            // the device list.
            this.owner.addOrUpdateDevice(device, rssi, false);
            // The hint event (as the scan service posts it) lets the home screen offer the last
            // device; none is posted during an upgrade.
            if (!this.owner.upgrading) {
            EventBus.getDefault().post(new ConnectHitInfo(20L, true));
            }
        }
    }

}
