/*
 * Click handler for BaseDialog buttons, chosen by an action code. Actions 0 and 1 only close the
 * dialog. Any other action reads the dialog's owner as a SharedCallbacks whose target is a
 * GalleryFragment, reuses or creates that fragment's TranscodingDialog, and shows it with a
 * TaskHolder progress listener. It then creates a fresh FFmpegV1 and starts processNextVideo
 * before closing the dialog.
 */
package app.device;

import android.content.Context;
import android.view.View;

import app.gallery.GalleryFragment;
import app.gallery.TaskHolder;
import com.quadanor.FFmpegV1;
import com.google.firebase.messaging.SharedCallbacks;
import com.calvetec.hohempro.baselib.R;
import dialog.BaseDialog;

public final class DialogButtonListener implements View.OnClickListener {
    public final BaseDialog dialog;
    public final int action;

    public DialogButtonListener(BaseDialog baseDialog, int i) {
        this.action = i;
        this.dialog = baseDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
            case 1:
                this.dialog.dismiss();
                return;
            default:
                SharedCallbacks owner = (SharedCallbacks) this.dialog.owner;
                if (owner != null) {
                    GalleryFragment galleryFragment = (GalleryFragment) owner.target;
                    // The transcoding dialog is created once and kept in pendingTask, so later
                    // clicks reuse it. getContext is tried first, then getActivity.
                    if (galleryFragment.pendingTask == null) {
                        Context context = galleryFragment.getContext();
                        if (context == null) {
                            context = galleryFragment.getActivity();
                        }
                        if (context != null) {
                            TranscodingDialog dialog = new TranscodingDialog(context, R.style.dialog_comm_style);
                            dialog.context = context;
                            galleryFragment.pendingTask = dialog;
                        }
                    }
                    TranscodingDialog dialog2 = galleryFragment.pendingTask;
                    // Without a context no dialog could be created
                    if (dialog2 != null) {
                        dialog2.progressListener = new TaskHolder(galleryFragment);
                        dialog2.show();
                    }
                    // The transcoder is set up even when no dialog could be shown, so processing
                    // starts with or without a progress display.
                    galleryFragment.ffmpeg = new FFmpegV1(galleryFragment.getActivity());
                    galleryFragment.processNextVideo();
                }
                // Reached by every action other than 0 and 1, including when the owner is null.
                this.dialog.dismiss();
        }
    }
}
