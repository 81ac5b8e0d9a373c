/*
 * Reacts to BLE scan results and failures for a BleScanService. Each failure is logged by its code
 * and counted, stops the scan, and clears the server's upgrading flag. The first two consecutive
 * failures schedule handler message 104 two seconds later, while later ones only post another
 * stop, at most once per second. Any result resets the failure count, and named devices of a
 * supported model are recorded with their RSSI and announced through a ConnectHitInfo event.
 */
package app.ble5;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calvetec.bean.ConnectHitInfo;
import com.calvetec.service.BleScanService;

import java.util.List;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import app.ble2.SteadyDevice;
import org.greenrobot.eventbus.EventBus;
import logging.LogUtils;

public final class BleScanCallback extends ScanCallback {

    public final BleScanService scanService;
    /**
     * Counts consecutive failures; onScanResult sets it back to 0.
     */
    public int failureCount = 0;

    public BleScanCallback(BleScanService scanService) {
        this.scanService = scanService;
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);

        switch (errorCode) {
            case SCAN_FAILED_ALREADY_STARTED://1
                LogUtils.joinAndLog("onScanFailed: ", errorCode,
                        ", SCAN_FAILED_ALREADY_STARTED", scanService.TAG);
                break;
            case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED://2
                LogUtils.joinAndLog("onScanFailed: ", errorCode,
                        ", SCAN_FAILED_APPLICATION_REGISTRATION_FAILED", scanService.TAG);
                break;
            case SCAN_FAILED_INTERNAL_ERROR://3
                LogUtils.joinAndLog("onScanFailed: ", errorCode,
                        ", SCAN_FAILED_INTERNAL_ERROR", scanService.TAG);
                break;
            case SCAN_FAILED_FEATURE_UNSUPPORTED://4
                LogUtils.joinAndLog("onScanFailed: ", errorCode,
                        ", SCAN_FAILED_FEATURE_UNSUPPORTED", scanService.TAG);
                break;
            case 5://SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES
                LogUtils.joinAndLog("onScanFailed: ", errorCode,
                        ", SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES", scanService.TAG);
                break;
            case 6://SCAN_FAILED_SCANNING_TOO_FREQUENTLY
                LogUtils.joinAndLog("onScanFailed: ", errorCode,
                        ", SCAN_FAILED_SCANNING_TOO_FREQUENTLY", scanService.TAG);
                break;
            default:
                LogUtils.joinAndLog("onScanFailed: ", errorCode,
                        ", UNKNOWN", scanService.TAG);
                break;
        }

        failureCount++;

        scanService.stopScanDelayed(0L);
        BleServerHolder.server.upgrading = false;
        // After failures 1 and 2 the count stays below 3 and a retry is queued; from the third
        // failure on, no retry is scheduled.
        if (failureCount < 3) {
            // 2 秒后重新扫描
            scanService.handler.removeMessages(104);
            // Any pending message 104 was removed first, so only one retry waits at a time.
            scanService.handler.sendEmptyMessageDelayed(104, 2000L);
        } else {
            long time = SystemClock.elapsedRealtime();
            // lastScanTime throttles this branch: a failure within 1000 ms of the last recorded
            // time posts nothing.
            if ((time - scanService.lastScanTime) > 1000L) {
                scanService.lastScanTime = SystemClock.elapsedRealtime();
                scanService.handler.post(() -> scanService.stopScanDelayed(0L));
            }
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // The count is reset before the null checks, so even a result that is ignored below counts
        // as a success.
        failureCount = 0;

        if (result == null) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        if (device == null) {
            return;
        }
        String name = device.getName();
        // Devices without a name are ignored, because model matching works on the name.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        BleSession.getInstance().foundDevice = true;

        if (SteadyDevice.isSupportedModel(name)) {
            scanService.updateDevice(result.getRssi(), device, false);
            // No hit event is posted while upgrading, or while devicesByAddress holds no device.
            if (!BleServerHolder.server.upgrading
                    && scanService.devicesByAddress.size() > 0) {
                EventBus.getDefault().post(new ConnectHitInfo(20L, true));
            }
        }

    }
}
