/*
 * A single dismiss listener whose kind chooses the action taken on PermissionManager. Kind 0
 * clears cameraTipDialog, so the manager stops holding a dialog that has been dismissed. Any other
 * kind leaves the manager unchanged.
 */
package com.calvetec.hohempro.view;

import android.content.DialogInterface;

public final class DialogDismissDispatcher implements DialogInterface.OnDismissListener {
    public final int kind;
    public final PermissionManager owner;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        PermissionManager obj = this.owner;
        switch (i) {
            case 0:
                obj.cameraTipDialog = null;
                return;
            default:
                obj.getClass();
                return;
        }
    }

    public DialogDismissDispatcher(PermissionManager obj, int i) {
        this.kind = i;
        this.owner = obj;
    }
}
