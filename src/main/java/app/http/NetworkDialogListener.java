/*
 * A cancelled result is ignored; a confirmed one opens the system wireless settings from the
 * stored context.
 */
package app.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.device.DialogResultListener;

/** The "network not connected" dialog: confirming opens the system's network settings. */
public final class NetworkDialogListener implements DialogResultListener {

    private final Context context;

    public NetworkDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(Dialog dialog, boolean confirmed) {
        if (!confirmed) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
