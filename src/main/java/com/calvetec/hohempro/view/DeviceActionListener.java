/*
 * A permission-result callback that opens either the Bluetooth connect screen or the camera
 * screen, depending on the action type given at construction. Type 0 queries Bluetooth permission
 * itself and, when it is missing, requests it again with this listener wrapped as the callback.
 * Any other type relies on the all flag and re-runs the camera permission check when it is false.
 * Both paths set a shared BLE value to 0 before starting the activity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.content.Intent;

import app.ble2.BleServerHolder;
import app.callback.ResultCallback;
import app.nav.GlideUtils;
import app.di.NtpTimeBase;

import com.velronor.moudle.camera.activity.CameraActivity;
import com.calvetec.hohempro.activity.BleConnectActivity;
import com.calvetec.hohempro.activity.DataHost;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;

import java.util.ArrayList;

public final class DeviceActionListener implements ResultCallback {
    public final int actionType;
    public final Context context;

    public DeviceActionListener(final Context context, final int actionType) {
        this.actionType = actionType;
        this.context = context;
    }

    @Override
    public final void onResult(ArrayList permissions, boolean all) {
        // 0 selects the Bluetooth path; every other value takes the camera path.
        switch (actionType) {
            case 0:
                // The permissions list and the all flag are ignored here; the permission state is
                // queried directly.
                if (PermissionManager.getInstance().hasPermissions()) {
                    BleServerHolder.bleWrapper.setValue(0L);

                    Intent intent = new Intent(context, BleConnectActivity.class);
                    GlideUtils.getInstance();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    // This listener is passed again, so the same branch runs when the new request
                    // answers.
                    PermissionManager.requestBluetoothPermissions(context, new ServiceCallbackAdapter(this, 12));
                }
                break;
            default:
                if (all) {
                    BleServerHolder.bleWrapper.setValue(0L);

                    // No launch happens when the camera screen is already on top.
                    if (!GlideUtils.getInstance().isTopActivity(CameraActivity.class)) {
                        Intent intent = new Intent(context, CameraActivity.class);
                        GlideUtils.getInstance();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                } else {
                    NtpTimeBase.checkCameraPermissions(context,
                            new DataHost(this, 10));
                }
                break;
        }
    }
}
