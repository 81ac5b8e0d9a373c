/*
 * Handles permission results and the camera-tip dialog buttons for PermissionManager. onResult
 * only asks whether all permissions are granted. If they are, it starts the BLE server and opens
 * BleConnectActivity with the clear-top flag. If not, it requests Bluetooth permissions again
 * through a ServiceCallbackAdapter built around this object with kind 9. onNextClicked dismisses
 * the tip dialog before asking for camera permission, and onCloseClicked drops the manager's
 * reference to that dialog.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.content.Intent;

import app.ble2.BleServerHolder;
import app.dialog.PermissionRequestDialog;
import app.dialog.PermissionRequestListener;
import app.nav.GlideUtils;
import com.calvetec.hohempro.activity.BleConnectActivity;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import app.callback.ResultCallback;

import java.util.ArrayList;

public final class ConnectDialogCallback implements ResultCallback, PermissionRequestListener {
    public final Context context;
    public final PermissionManager dialog;

    public ConnectDialogCallback(PermissionManager permissionManager, Context context) {
        this.dialog = permissionManager;
        this.context = context;
    }

    @Override // app.callback.ResultCallback
    public final void onResult(ArrayList arrayList, boolean z) {
        // Both arguments are ignored; the branch depends only on the manager's overall granted
        // state.
        PermissionManager.getInstance().getClass();
        boolean zIsAllPermissionsGranted = PermissionManager.isAllPermissionsGranted();
        Context context = this.context;
        if (zIsAllPermissionsGranted) {
            // The server is started before the activity is launched, in the same context that
            // launches it.
            BleServerHolder.server.start(context);
            Intent intent = new Intent(context, BleConnectActivity.class);
            GlideUtils.getInstanceUnsafe().getClass();
            intent.setFlags(67108864);
            context.startActivity(intent);
            return;
        }
        PermissionManager.requestBluetoothPermissions(context, new ServiceCallbackAdapter(this, 9));
    }

    @Override // app.dialog.PermissionRequestListener
    public final void onNextClicked(PermissionRequestDialog permissionRequestDialog) {
        permissionRequestDialog.dismiss();
        this.dialog.getClass();
        PermissionManager.requestCameraPermission(this.context);
    }

    @Override // app.dialog.PermissionRequestListener
    public final void onCloseClicked() {
        this.dialog.cameraTipDialog = null;
    }
}
