/*
 * Starts an OTA upgrade when the BleManager reports connection state 1. It checks that the
 * connected device is known to DeviceStore and that the controller's filePath names an existing
 * file, then hands that file to the OtaBleClient. The start is guarded by ErrorSink's static
 * otaInProgress flag and callback, so only one upgrade can run across all clients. Failures are
 * reported as OtaError values through onError and/or notifyError on the controller's
 * timeoutHandler, and other connection states lead to no upgrade.
 */
package ota;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import app.ble3.BleManager;

import bluetooth.ErrorSink;
import bluetooth.UpgradeTask;

import com.google.android.exoplayer2.OtaError;
import com.google.common.base.MultiListener;

import app.datahandler.DeviceStore;

import debug.DebugLog;

import events.BluetoothEventCallback;

import reader.ReadFileThread;

import java.io.File;

/**
 * 蓝牙连接状态监听
 */
public final class OtaConnectCallback extends BluetoothEventCallback {

    /**
     * Declared as OtaSession but set to the BleManager passed to the constructor, which
     * onConnectionChanged casts back.
     */
    public final OtaSession owner;

    public OtaConnectCallback(BleManager otaController) {
        this.owner = otaController;
    }

    @Override
    public void onConnectionChanged(final BluetoothDevice bluetoothDevice, int i) {
        final BleManager otaController = (BleManager)this.owner;
        if (i == 1) {
            otaController.bleController.getClass();
            final BluetoothDevice bluetoothDevice2 = otaController.connectedDevice;
            final DeviceStore deviceStore = DeviceStore.getInstance();
            deviceStore.getDeviceInfo(bluetoothDevice2);
            if (otaController.connectedDevice != null) {
                otaController.bleController.getClass();
                if (DeviceStore.getInstance().getDeviceInfo(bluetoothDevice2) != null) {
                    final OtaController otaViewModel = otaController.bleController;
                    // A null or empty path ends the attempt with only a debug log; nothing is sent
                    // to the timeout handler.
                    if (otaViewModel.filePath == null || otaViewModel.filePath.length() == 0) {
                        DebugLog.log();
                        return;
                    }
                    final File file = new File(otaViewModel.filePath);
                    if (file.exists()) {
                        final OtaBleClient bleClient = otaViewModel.bleClient;
                        // The path is copied into the client's config, and the later checks and
                        // ReadFileThread read it from there.
                        bleClient.config.filePath = otaViewModel.filePath;
                        final MultiListener callback = otaViewModel.timeoutHandler;
                        final BluetoothDevice connected = bleClient.getConnectedDevice();
                        if (connected != null) {
                            // For a non-resumable transfer the device is reconfigured first
                            // through bleHelper; with the constructor's resumable = true this
                            // branch is skipped.
                            if (!bleClient.config.resumable) {
                                bleClient.bleHelper.configure(connected, true);
                            }
                            // only one upgrade may run at a time
                            if (!ErrorSink.otaInProgress) {
                                ErrorSink.otaInProgress = true;
                                ErrorSink.callback = callback;
                                final String path = bleClient.config.filePath;
                                // The path is checked again through the config copy; failing this
                                // check is reported only through notifyError, with code 20485.
                                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                    final String dataPath = bleClient.config.filePath;
                                    if (bleClient.getConnectedDevice() != null) {
                                        if (ErrorSink.callback != null) {
                                            // The UpgradeTask is posted to the client's handler
                                            // only when a callback is set, while the progress
                                            // reset and the file read below run either way.
                                            bleClient.handler.post(new UpgradeTask(bleClient, 2));
                                        }
                                        bleClient.updateProgress(bleClient.getConnectedDevice(), 0.0F);
                                        // Progress is reset to 0 first, then the file is read on a
                                        // new thread that is given the client's readCallback and
                                        // the path.
                                        new ReadFileThread(bleClient.readCallback, dataPath).start();
                                    } else {
                                        bleClient.onError(new OtaError(4114, "device not connect."));
                                    }
                                } else {
                                    bleClient.notifyError(callback, new OtaError(20485, "Not found OTA data."));
                                }
                            } else {
                                bleClient.notifyError(callback, new OtaError(16392, "OTA is continuing,please stop it at first."));
                            }
                        } else {
                            // With no connected device, the same error object goes both to onError
                            // and to the timeout handler.
                            final OtaError error = new OtaError(4114, "bluetooth device not connect.");
                            bleClient.onError(error);
                            bleClient.notifyError(callback, error);
                        }
                        DebugLog.log();
                        file.getAbsolutePath();
                    } else {
                        DebugLog.log();
                    }
                }
            }
        }
        else {
            otaController.getClass();
        }
    }

}
