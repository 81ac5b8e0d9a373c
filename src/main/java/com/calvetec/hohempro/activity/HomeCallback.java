/*
 * Callback for the home activity that reacts to permission results and to orientation changes.
 * When the permission manager reports its permissions held, onResult refreshes the phone state and
 * starts the shared BLE server with the application context. If the phone state is then ON, it
 * shows the searching state and starts a scan. onOrientationChanged sets the activity's enabled
 * flag from the rotation in degrees.
 */
package com.calvetec.hohempro.activity;

import com.velronor.pro.activity.HomeProActivity;
import com.calvetec.bean.PhoneState;
import com.calvetec.hohempro.base.BaseHomeActivity;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.view.PermissionManager;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.PhoneStateManager;
import sytatia.SytaTiaDialog;
import camera.CameraProgressCallback;
import app.callback.ResultCallback;

import java.util.ArrayList;

public final class HomeCallback implements CameraProgressCallback, ResultCallback {
    public final HomeProActivity activity;

    public HomeCallback(HomeProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ArrayList arrayList, boolean allGranted) {
        int initialPageIndex = HomeProActivity.INITIAL_PAGE_INDEX;
        HomeProActivity homeActivity = activity;
        homeActivity.getClass();
        // The decision rests on the permission manager's own check; when it reports permissions
        // missing, the callback does nothing at all.
        if (PermissionManager.getInstance().hasPermissions()) {
            BleServerManager bleServer = BleServerHolder.server;
            bleServer.refreshPhoneState();
            bleServer.start(homeActivity.getApplicationContext());
            if (PhoneStateManager.getInstance().phoneState == PhoneState.ON) {
                // The dialog may not exist yet, so the searching state is shown only when it does,
                // while the scan starts either way.
                SytaTiaDialog deviceDialog = homeActivity.deviceDialog;
                if (deviceDialog != null) {
                    deviceDialog.showSearching();
                }
                bleServer.startScanning();
            }
        }
    }

    @Override
    public final void onOrientationChanged(OrientationType orientationType) {
        int initialPageIndex = HomeProActivity.INITIAL_PAGE_INDEX;
        BaseHomeActivity homeActivity = activity;
        homeActivity.getClass();
        int rotation = AudioDisplayUtils.getInstance().getRotationDegrees(orientationType);
        // Enabled only for rotations of 0 or 270 degrees; for example 90 or 180 sets enabled to
        // false.
        homeActivity.enabled = rotation == 0 || rotation == 270;
    }
}
