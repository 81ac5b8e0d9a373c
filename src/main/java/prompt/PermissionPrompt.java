package prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.calvetec.hohempro.baselib.R;

/**
 * Tells the user that a permission was refused and offers to open the app's system settings page,
 * where it can be granted.
 */
public final class PermissionPrompt {
    public static final PermissionPrompt INSTANCE = new PermissionPrompt();

    private PermissionPrompt() {
    }

    /**
     * Shows the prompt on activity. onCancel, when not null, runs after the user cancels; "go to
     * settings" opens the app's details page.
     */
    public void show(Activity activity, Runnable onCancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_fail_title)
                .setMessage(R.string.permission_fail_content)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .setPositiveButton(R.string.btn_go_settings, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .show();
    }
}
