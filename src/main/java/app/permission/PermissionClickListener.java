/*
 * One listener class serves several PermissionsActivity buttons, with actionId choosing the
 * behaviour. Actions 1 and 2 ask the PermissionManager singleton to check the camera page or the
 * Bluetooth-connect page against the activity's activity field, each with its own callback object.
 * Any value other than 0, 1 or 2 finishes the activity.
 */
package app.permission;

import android.view.View;

import com.google.common.base.MultiListener;
import com.velronor.moudle.camera.view.CameraActionDispatcher;
import com.calvetec.hohempro.PermissionsActivity;
import com.calvetec.hohempro.view.PermissionManager;

/**
 * 功能：权限页面按钮的点击事件
 */
public final class PermissionClickListener implements View.OnClickListener {
    /**
     * Each instance stays bound to one activity and one action for its lifetime.
     */
    public PermissionClickListener(PermissionsActivity permissionsActivity, int i) {
        this.actionId = i;
        this.activity = permissionsActivity;
    }

    public final int actionId;

    public final PermissionsActivity activity;

    @Override
    public final void onClick(View view) {
        PermissionsActivity permissionsActivity = activity;
        switch (actionId) {
            case 0:
                permissionsActivity.requestButton = null;
                throw null;
            case 1:
                PermissionManager.getInstance().checkPermissions("CameraActivityKt", permissionsActivity.activity, new MultiListener(this, 22));
                return;
            case 2:
                PermissionManager.getInstance().checkPermissions("BleConnectActivity", permissionsActivity.activity, new CameraActionDispatcher(this, 17));
                return;
            default:
                //退出页面
                permissionsActivity.finish();
                return;
        }
    }
}
