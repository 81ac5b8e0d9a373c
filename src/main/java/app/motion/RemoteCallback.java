/*
 * Routes dialog confirm and cancel to one of two targets, chosen by type. Type 0 treats the target
 * as a RemoteActivity, and any other type treats it as a TimelapseTemplateView.
 */
package app.motion;

import android.view.KeyEvent;

import com.velronor.remote.remoteactivity.RemoteActivity;
import com.velronor.remote.widget.timelapse.TimelapseTemplateView;

import app.dialog.TimelapseActions;

public final class RemoteCallback extends TimelapseActions {

    public final KeyEvent.Callback target;

    public final int type;

    public RemoteCallback(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onConfirm() {
        // For every type except 0 the target must be a TimelapseTemplateView, or the cast throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                RemoteActivity p = (RemoteActivity) target;
                p.onDialogConfirm();
                break;

            default:
                TimelapseTemplateView v = (TimelapseTemplateView) target;
                v.reset();
                break;
        }
    }

    @Override
    public final void onCancel() {
        // Cancel acts only for type 1, which resets the timelapse view; type 0 and all other types
        // do nothing.
        switch (this.type) {
            case 1:
                TimelapseTemplateView v = (TimelapseTemplateView) target;
                v.reset();
                break;

            default:
                break;
        }
    }

    /**
     * Close is ignored for every type.
     */
    @Override
    public final void onClose() {
    }
}
