package com.calvetec.hohempro.activity;

import android.content.DialogInterface;

import app.ble2.BleServerHolder;
import com.calvetec.hohempro.view.PermissionManager;

public final class HomeDialogShowListener implements DialogInterface.OnShowListener {
    public final HomeActivity activity;

    public HomeDialogShowListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        int initialPageIndex = HomeActivity.INITIAL_PAGE_INDEX;
        HomeActivity homeActivity = activity;
        homeActivity.getClass();
        // With permission, scanning starts as the dialog appears. Without it, a request with a tip
        // is shown, and HomeCallback starts the scan after the result.
        if (PermissionManager.getInstance().hasBluetoothPermissions()) {
            BleServerHolder.server.startScanning();
        } else {
            PermissionManager.getInstance().requestBluetoothPermissionsWithTip(homeActivity, new HomeCallback(homeActivity));
        }
    }
}
