package app.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.velronor.remote.remoteactivity.RemoteActivity;

import app.device.DialogResultListener;
import holder.InstanceHolder;

/**
 * Listener for dialogs and pop-ups on the home and remote screens; kind picks the role.
 * Kind 0 answers a confirm dialog: submit opens the page class from the activity, and either
 * button closes the dialog. Kind 1 hides the remote screen's dimming mask once its pop-up closes.
 */
public final class CameraTopListener implements DialogResultListener, PopupWindow.OnDismissListener {
    public final int kind;
    public final Object target;
    public final Class<? extends Activity> page;

    public CameraTopListener(InstanceHolder holder, Activity activity, Class<? extends Activity> page, int kind) {
        this.kind = kind;
        this.target = activity;
        this.page = page;
    }

    public CameraTopListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.page = null;
    }

    @Override
    public void onResult(Dialog dialog, boolean confirmed) {
        dialog.dismiss();
        if (confirmed) {
            Activity activity = (Activity) target;
            activity.startActivity(new Intent(activity, page));
        }
    }

    @Override
    public void onDismiss() {
        RemoteActivity activity = (RemoteActivity) target;
        if (activity.maskView != null) {
            activity.maskView.setVisibility(View.GONE);
        }
    }
}
