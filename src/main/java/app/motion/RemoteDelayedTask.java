/*
 * Runs deferred work on the remote activity, chosen by action code. Code 0 calls refreshBattery
 * with true, 1 calls pollDevice, and 2 sets the alert text padding and posts a follow-up. Any
 * other code lays out the motion-parameter screen, sized from the panels' measured heights.
 */
package app.motion;

import android.view.View;

import com.velronor.remote.remoteactivity.RemoteActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import app.core2.DeferredAction;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class RemoteDelayedTask implements Runnable {

    public final RemoteActivity activity;

    public final int action;

    public RemoteDelayedTask(RemoteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        RemoteActivity a = this.activity;
        switch (this.action) {
            case 0:
                RemoteActivity.refreshBattery(a, true);
                break;

            case 1:
                RemoteActivity.pollDevice(a);
                break;

            // setPadding takes left, top, right and bottom, so this sets 15dp sides and bottom and
            // a 32dp top despite the variable names. After 10 ms the 20dp value goes to a
            // DeferredAction with code 8 and this task.
            case 2:
                AudioDisplayUtils utils = AudioDisplayUtils.getInstance();
                int toppadding = utils.dipToPx(a, 20f);
                int leftpadding = utils.dipToPx(a, 15f);
                int bottompadding = utils.dipToPx(a, 32f);
                a.alertText.setPadding(leftpadding, bottompadding, leftpadding, leftpadding);
                a.alertText.postDelayed(new DeferredAction(toppadding, 8, this), 10);
                break;

            // Subtracts the info and bottom panel heights from the display height. If the rest
            // exceeds the motion panel height plus 80 (compared in pixels), the info panel gets an
            // 80dp top margin and the bottom panel a 15dp bottom margin; otherwise the top margin
            // is 0. Example: 2000 - 300 - 400 = 1300 > 1000 + 80, so 80dp.
            default:
                int pHeight = a.deviceInfoPanel.getHeight();
                int paramHeight = a.motionPanel.getHeight();
                int goHeight = a.bottomPanel.getHeight();
                int tHeight = AudioDisplayUtils.getInstance().getDisplayHeight(a.currentActivity) - pHeight - goHeight;
                int tmargin = tHeight > paramHeight + 80 ? 1 : 0;
                int mode = tmargin == 0 ? 0 : 80;
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) a.deviceInfoPanel.getLayoutParams();
                lp.topMargin = AudioDisplayUtils.getInstance().dipToPx(a, mode);
                a.deviceInfoPanel.setLayoutParams(lp);
                a.deviceInfoPanel.setVisibility(View.VISIBLE);
                a.selectModePanel.setVisibility(View.INVISIBLE);
                a.joystickPanel.setVisibility(View.INVISIBLE);
                a.motionPanel.setVisibility(View.VISIBLE);
                a.bottomPanel.setVisibility(View.VISIBLE);
                a.openCameraButton.setVisibility(View.GONE);
                a.setMotionLapseVisible(false);
                // Resets the joystick margins to the anchor view's start margin, undoing any
                // widening from the timelapse layout.
                int oldMarginStart = ((ConstraintLayout.LayoutParams) a.mAnchorView.getLayoutParams()).getMarginStart();

                lp = (ConstraintLayout.LayoutParams) a.mJoystick.getLayoutParams();
                if (oldMarginStart != lp.getMarginStart()) {
                    lp.setMarginStart(oldMarginStart);
                    lp.setMarginEnd(oldMarginStart);
                    a.mJoystick.setLayoutParams(lp);
                }
                if (!a.isShowCameraButton) {
                    a.openCameraButton.setVisibility(View.GONE);
                }
                if (tmargin != 0) {
                    lp = (ConstraintLayout.LayoutParams) a.bottomPanel.getLayoutParams();
                    lp.bottomMargin = AudioDisplayUtils.getInstance().dipToPx(a, 15);
                    a.bottomPanel.setLayoutParams(lp);
                }
                a.alertText.setVisibility(View.GONE);
                break;
        }
    }
}
