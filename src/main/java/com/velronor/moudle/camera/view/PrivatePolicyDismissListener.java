/*
 * Dismiss listener shared by two owners and chosen by type: 0 clears momentDialog on a
 * MomentPlayView, any other value clears policyDialog on a PrivatePolicyActivity. The owner must
 * match its type, or the cast throws ClassCastException.
 */
package com.velronor.moudle.camera.view;

import android.content.DialogInterface;

import com.calvetec.hohempro.activity.PrivatePolicyActivity;

public final class PrivatePolicyDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final Object owner;

    public PrivatePolicyDismissListener(Object owner, int action) {
        this.type = action;
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (type) {
            case 0: {
                ((MomentPlayView) owner).momentDialog = null;
                break;
            }
            default: {
                ((PrivatePolicyActivity) owner).policyDialog = null;
            }
        }
    }
}
