package tips;

import android.content.Context;

import app.device.CommonDialog;
import app.device.DialogResultListener;

/**
 * Tells the user that permissions were denied and offers the way to the settings; the answer
 * goes to the given listener.
 */
public final class PermissionTips {
    public static final PermissionTips instance = new PermissionTips();

    private PermissionTips() {
    }

    public void show(Context context, DialogResultListener action) {
        new CommonDialog(
                context,
                context.getString(2131952040),
                context.getString(com.calvetec.hohempro.baselib.R.string.HH_Permissions_GotoSettingView),
                context.getString(2131951932),
                context.getString(2131951907),
                action
        ).show();
    }
}
