package callback;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.device.DialogResultListener;

/**
 * Answer to a permission-denied tip. Kind 4 (target the PermissionManager that asked): on
 * confirm, opens this app's page in the system settings so the user can grant the permissions.
 */
public final class DeniedAction implements DialogResultListener {
    public final Object target;
    public final int kind;

    public DeniedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResult(Dialog dialog, boolean confirmed) {
        if (kind != 4) {
            throw new IllegalStateException("Unknown DeniedAction kind " + kind);
        }
        if (confirmed) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", dialog.getContext().getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.getContext().startActivity(intent);
        }
    }
}
