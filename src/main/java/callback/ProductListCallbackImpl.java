package callback;

import android.app.Dialog;

import com.calvetec.hohempro.entity.pro2.FirmwareInfo;

import java.util.Map;

import app.async.TaskExecutorHolder;
import app.core.AppController;
import app.device.ConfirmListener;
import app.device.DialogCallback;
import device.control.FirmwareUpgradeTask;

/**
 * Answer to the new-firmware prompt. On confirm the firmware parts flagged for update are
 * downloaded and flashed by a FirmwareUpgradeTask on a worker thread; either answer closes the
 * prompt.
 */
public final class ProductListCallbackImpl implements ConfirmListener, DialogCallback {
    public final AppController bridge;
    public final Map devices;
    public final FirmwareInfo bluetoothFirmware;
    public final boolean bluetoothUpgrade;
    public final FirmwareInfo gimbalFirmware;
    public final boolean gimbalUpgrade;
    public final FirmwareInfo cameraFirmware;
    public final boolean cameraUpgrade;

    public ProductListCallbackImpl(AppController bridge, Map devices, FirmwareInfo bluetoothFirmware, boolean bluetoothUpgrade, FirmwareInfo gimbalFirmware, boolean gimbalUpgrade, FirmwareInfo cameraFirmware, boolean cameraUpgrade) {
        this.bridge = bridge;
        this.devices = devices;
        this.bluetoothFirmware = bluetoothFirmware;
        this.bluetoothUpgrade = bluetoothUpgrade;
        this.gimbalFirmware = gimbalFirmware;
        this.gimbalUpgrade = gimbalUpgrade;
        this.cameraFirmware = cameraFirmware;
        this.cameraUpgrade = cameraUpgrade;
    }

    @Override
    public void onResult(Dialog dialog, boolean confirmed) {
        dialog.dismiss();
        if (confirmed) {
            // The task downloads files, so it must not run on the UI thread.
            TaskExecutorHolder.instance.executeOnOthers(new FirmwareUpgradeTask(bridge, devices, bluetoothFirmware, bluetoothUpgrade, gimbalFirmware, gimbalUpgrade, cameraFirmware, cameraUpgrade));
        }
    }
}
