/*
 * Handles a tap on a device row. It maps the device's advertised name to a display name and saves
 * that name and the device's address as string preferences. It then asks the shared
 * BleServerManager to connect. Taps count only when the list is non-empty and more than 7000 ms
 * have passed since the last accepted tap.
 */
package app.ble4;

import android.view.View;

import com.google.common.base.MultiListener;
import com.velronor.remote.remoteactivity.RemoteActivity;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.util.ArrayList;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.util.AppUtil;

public final class DeviceClickListener implements View.OnClickListener {

    /**
     * Its dialog field must be a BleDeviceDialog, since onClick casts it.
     */
    public final DeviceAdapter adapter;
    public final int position;

    public DeviceClickListener(DeviceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        BleDeviceDialog dialog = (BleDeviceDialog) adapter.dialog;
        ArrayList devices = dialog.devices;

        // Ignore repeated taps within 7 seconds
        if (devices.size() > 0 && System.currentTimeMillis() - dialog.lastClickTime > 7000L) {
            // Example: an accepted tap at t = 10000 ms sets this; a tap at 15000 ms gives 5000,
            // which is not above 7000, so that tap only dismisses the dialog.
            dialog.lastClickTime = System.currentTimeMillis();
            AudioDisplayUtils.getInstance();
            String bleName = ((BleBaseDevice) devices.get(position)).getBleName();
            // Matching ignores case, and the name must not be null. A name containing ISX anywhere
            // takes precedence over every other check. Names matching none of the listed values
            // are stored unchanged, so GIMBAL_99, for example, is kept as it is.
            String displayName;
            // Map the advertised BLE name to the product's display name
            if (bleName.toUpperCase().indexOf("ISX") == -1) {
                if (!bleName.equalsIgnoreCase("GIMBAL_11") && !bleName.equalsIgnoreCase("MINIGIMBAL_R")) {
                    if (bleName.equalsIgnoreCase("GIMBAL_12")) {
                        displayName = "XG1";
                    } else if (!bleName.equalsIgnoreCase("GIMBAL_14") && !bleName.equalsIgnoreCase("GIMBAL_15")) {
                        if (bleName.equalsIgnoreCase("GIMBAL_16")) {
                            displayName = "HGS1.5";
                        } else if (bleName.equalsIgnoreCase("GIMBAL_17")) {
                            displayName = "HGS2";
                        } else if (bleName.equalsIgnoreCase("GIMBAL_31")) {
                            displayName = "DG1";
                        } else if (bleName.equalsIgnoreCase("GIMBAL_32")) {
                            displayName = "DGS";
                        } else if (!bleName.equalsIgnoreCase("GIMBAL_22") && !bleName.equalsIgnoreCase("STABILILZER_A001") && !bleName.equalsIgnoreCase("STABILILZER_A002")) {
                            if (!bleName.equalsIgnoreCase("STABILILZER_A003") && !bleName.equalsIgnoreCase("ZSBLE_A003")) {
                                if (bleName.equalsIgnoreCase("ZSBLE_A004")) {
                                    displayName = "Multi";
                                } else if (bleName.equalsIgnoreCase("GIMBALREMOTE")) {
                                    displayName = "Remote";
                                } else if (bleName.equalsIgnoreCase("zsble_a00_Plam")) {
                                    displayName = "iSteady X";
                                } else {
                                    displayName = bleName;
                                }
                            } else {
                                displayName = "MGS+";
                            }
                        } else {
                            displayName = "MGS";
                        }
                    } else {
                        displayName = "HGS";
                    }
                } else {
                    displayName = "HG5";
                }
            } else {
                displayName = "iSteady X";
            }

            AppUtil.setStringPref(dialog.context, "BLE_NAME", displayName);
            // The device must carry a BluetoothDevice; its address is stored next to the display
            // name.
            AppUtil.setStringPref(dialog.context, "BLE_ADDRESS", ((BleBaseDevice) devices.get(position)).getBluetoothDevice().getAddress());
            BleBaseDevice device = (BleBaseDevice) devices.get(position);
            MultiListener owner = dialog.owner;
            BleServerManager server = BleServerHolder.server;
            server.upgrading = false;
            server.onScanTimeout(0L);
            // Both preferences are written before connect, so they already name the chosen device
            // when the connection begins.
            server.connect(device);
            // Only the remote screen sets an owner; the camera screen's dialog is closed below.
            if (owner != null) {
                ((RemoteActivity) owner.target).deviceDialog.dismiss();
            }
            BleConnectStatus status = BleConnectStatus.CONNECTING;
        }

        // Runs for accepted and ignored taps alike, so a tap inside the seven-second window closes
        // the dialog without connecting.
        dialog.dismiss();
    }
}
