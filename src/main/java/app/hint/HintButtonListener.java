/*
 * Handles clicks on the two HintDialog buttons, told apart by actionId. For action 0 with autoHide
 * set, it makes the logo name and explanation fully opaque and restarts a four-second timer that
 * runs DispatchTask. For any other action, the dialog's listener is cast to SharedCallbacks and
 * its target to SplashActivity. The activity then stores ANGREEN_PROTOCOL as true and goes home,
 * and the dialog is dismissed.
 */
package app.hint;

import android.view.View;

import app.ble.DispatchTask;
import app.util.AppUtil;

import com.google.firebase.messaging.SharedCallbacks;
import com.calvetec.hohempro.activity.SplashActivity;

import java.util.Timer;

public final class HintButtonListener implements View.OnClickListener {
    public final int actionId;
    public final HintDialog dialog;

    public HintButtonListener(HintDialog dialog, int actionId) {
        this.actionId = actionId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = this.actionId;
        HintDialog hintDialog = this.dialog;
        switch (i) {
            case 0:
                hintDialog.listener.getClass();
                if (hintDialog.autoHide) {
                    hintDialog.logoNameView.setAlpha(1.0f);
                    hintDialog.explanationView.setAlpha(1.0f);
                    // A cancelled Timer cannot schedule new tasks, so a fresh one is created, and
                    // each click restarts the 4000 ms countdown.
                    hintDialog.timer.cancel();
                    Timer timer = new Timer();
                    hintDialog.timer = timer;
                    timer.schedule(new DispatchTask(hintDialog, 1), 4000L);
                    return;
                }
                return;
            default:
                // Every kind value reaches the default branch, which casts the target to
                // SplashActivity; any other target type throws ClassCastException.
                SharedCallbacks listener = (SharedCallbacks) hintDialog.listener;
                int i2 = listener.kind;
                Object obj = listener.target;
                switch (i2) {
                    default:
                        SplashActivity splashActivity = (SplashActivity) obj;
                        AppUtil.setBooleanPref(splashActivity.activity, "ANGREEN_PROTOCOL", true);
                        splashActivity.goToHome();
                        break;
                }
                // Dismisses only after the preference write and the navigation.
                hintDialog.dismiss();
                return;
        }
    }
}
