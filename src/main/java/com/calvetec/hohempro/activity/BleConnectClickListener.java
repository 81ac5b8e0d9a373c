/*
 * Click listener whose mode picks the action. Mode 0 logs and reads the size of the shared BLE
 * server's device list without keeping the result. Any other mode starts the ripple effect on the
 * connect activity's ripple view.
 */
package com.calvetec.hohempro.activity;

import android.view.View;

import app.ble2.BleServerHolder;
import debug.DebugLog;

public final class BleConnectClickListener implements View.OnClickListener {
    public final int mode;
    public final BleConnectActivity activity;

    public BleConnectClickListener(BleConnectActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                DebugLog.log();
                BleServerHolder.server.getDeviceList().size();
                break;
            default:
                activity.rippleView.startRipple();
                break;
        }
    }
}
