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
                RemoteActivity.updateConnection(a, true);
                break;

            case 1:
                RemoteActivity.refreshState(a);
                break;

            case 2:
                AudioDisplayUtils utils = AudioDisplayUtils.getInstance();
                int toppadding = utils.dipToPx(a, 20f);
                int leftpadding = utils.dipToPx(a, 15f);
                int bottompadding = utils.dipToPx(a, 32f);
                a.guideLayout.setPadding(leftpadding, bottompadding, leftpadding, leftpadding);
                // The 20dp top value goes to the deferred action and is not used in the padding
                // set above.
                a.guideLayout.postDelayed(new DeferredAction(toppadding, 8, this), 10);
                break;

            default:
                int pHeight = a.previewPanel.getHeight();
                int paramHeight = a.paramsPanel.getHeight();
                int goHeight = a.bottomPanel.getHeight();
                // Vertical space left after the preview and bottom panels. Example: 2000 - 900 -
                // 300 = 800 px. With a params panel of 600 px, 800 > 680, so the top margin is
                // 80dp.
                int tHeight = AudioDisplayUtils.getInstance().getDisplayHeight(a.currentActivity) - pHeight - goHeight;
                // The 80 in this test is in pixels, but the resulting margin is in dp.
                int tmargin = tHeight > paramHeight + 80 ? 1 : 0;
                int mode = tmargin == 0 ? 0 : 80;
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) a.previewPanel.getLayoutParams();
                lp.topMargin = AudioDisplayUtils.getInstance().dipToPx(a, mode);
                a.previewPanel.setLayoutParams(lp);
                a.previewPanel.setVisibility(View.VISIBLE);
                a.lensPanel.setVisibility(View.INVISIBLE);
                a.joystickPanel.setVisibility(View.INVISIBLE);
                a.paramsPanel.setVisibility(View.VISIBLE);
                a.bottomPanel.setVisibility(View.VISIBLE);
                a.noticeView.setVisibility(View.GONE);
                a.setJoystickMode(false);
                int oldMarginStart = ((ConstraintLayout.LayoutParams) a.anchorView.getLayoutParams()).getMarginStart();

                lp = (ConstraintLayout.LayoutParams) a.centerView.getLayoutParams();
                if (oldMarginStart != lp.getMarginStart()) {
                    lp.setMarginStart(oldMarginStart);
                    lp.setMarginEnd(oldMarginStart);
                    a.centerView.setLayoutParams(lp);
                }
                if (a.noticeDisabled) {
                    a.noticeView.setVisibility(View.GONE);
                }
                // The bottom panel margin is only set when the extra top margin applies. Otherwise
                // it keeps its previous value.
                if (tmargin != 0) {
                    lp = (ConstraintLayout.LayoutParams) a.bottomPanel.getLayoutParams();
                    lp.bottomMargin = AudioDisplayUtils.getInstance().dipToPx(a, 15);
                    a.bottomPanel.setLayoutParams(lp);
                }
                a.guideLayout.setVisibility(View.GONE);
                break;
        }
    }
}
