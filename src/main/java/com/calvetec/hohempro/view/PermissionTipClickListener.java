/*
 * Handles the buttons of a permission tip dialog. It stores the denied permissions and a result
 * callback, and its type chooses how the request is made after the tip closes. Type 0 builds a
 * FourSlotHolder request that reports to a DataHost. Any other type, such as the 1 passed by
 * PermissionManager.requestBluetoothPermissionsWithTip, uses NtpTimeBase.requestPermissions with
 * the stored callback.
 */
package com.calvetec.hohempro.view;

import android.content.Context;

import app.callback.ResultCallback;
import app.dialog.PermissionRequestDialog;
import app.dialog.PermissionRequestListener;
import app.di.NtpTimeBase;
import com.calvetec.hohempro.activity.DataHost;

import java.util.ArrayList;
import java.util.List;

public final class PermissionTipClickListener implements PermissionRequestListener {
    public final int type;
    public final PermissionManager manager;
    public final Context context;
    public final List permissions;
    public final ResultCallback callback;

    public PermissionTipClickListener(PermissionManager permissionManager, Context context, ArrayList arrayList, ResultCallback resultCallback, int i) {
        this.type = i;
        this.manager = permissionManager;
        this.context = context;
        this.permissions = arrayList;
        this.callback = resultCallback;
    }

    @Override
    public final void onNextClicked(PermissionRequestDialog permissionRequestDialog) {
        int i = this.type;
        List list = this.permissions;
        Context context = this.context;
        switch (i) {
            case 0:
                permissionRequestDialog.dismiss();
                com.google.firebase.messaging.FourSlotHolder requester = com.google.firebase.messaging.FourSlotHolder.newPermissionRequest(context);
                requester.addPermissions(list);
                // Sets the request's second slot to FALSE before request is called.
                requester.second = Boolean.FALSE;
                requester.request(new DataHost(this, 9));
                break;
            default:
                permissionRequestDialog.dismiss();
                // The stored callback is used only on this branch; type 0 reports through
                // DataHost.
                NtpTimeBase.requestPermissions(context, list, this.callback);
                break;
        }
    }

    @Override
    public final void onCloseClicked() {
        int i = this.type;
        PermissionManager permissionManager = this.manager;
        switch (i) {
            case 0:
                permissionManager.getClass();
                break;
            default:
                permissionManager.getClass();
                break;
        }
    }
}
