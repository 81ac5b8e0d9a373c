/*
 * Show listener for the home activity's dialog. When the dialog appears, it starts a scan on the
 * shared BLE server if the permission manager reports its permissions held. Otherwise it requests
 * Bluetooth permissions with a tip and passes a HomeCallback, which receives the result and may
 * start the server and the scan.
 */
package com.calvetec.hohempro.activity;

import com.velronor.pro.activity.HomeProActivity;
import android.content.DialogInterface;

import app.ble2.BleServerHolder;
import com.calvetec.hohempro.view.PermissionManager;

public final class HomeDialogShowListener implements DialogInterface.OnShowListener {
    public final HomeProActivity activity;

    public HomeDialogShowListener(HomeProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        int initialPageIndex = HomeProActivity.INITIAL_PAGE_INDEX;
        HomeProActivity homeActivity = activity;
        homeActivity.getClass();
        if (PermissionManager.getInstance().hasPermissions()) {
            BleServerHolder.server.startScanning();
        } else {
            PermissionManager.getInstance().requestBluetoothPermissionsWithTip(homeActivity, new HomeCallback(homeActivity));
        }
    }
}
