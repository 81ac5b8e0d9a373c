/*
 * Handles the cancel of one of two dialogs, chosen by kind. Kind 0 treats the callback as a
 * JCVideoPlayerStandard and leaves fullscreen. Any other kind treats it as a TranscodingDialog.
 * When that dialog has a progress listener, it undoes the gallery fragment's running job: it
 * deletes the partial output file, empties the queue, zeroes both counters and cancels the current
 * ffmpeg command.
 */
package photo.loader;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.velronor.moudle.video.player.JCVideoPlayer;
import com.velronor.moudle.video.player.JCVideoPlayerStandard;

import app.draft.schema.DraftSchemaValidator;
import app.gallery.GalleryFragment;
import app.gallery.TaskHolder;
import app.device.TranscodingDialog;

import java.io.File;
import java.util.List;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final KeyEvent.Callback callback;

    /**
     * The callback's runtime type must match kind, JCVideoPlayerStandard for 0 and
     * TranscodingDialog otherwise, or the cast in onCancel throws ClassCastException.
     */
    public DialogCancelListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int kind = this.kind;
        KeyEvent.Callback callback = this.callback;

        switch (kind) {
            case 0:
                dialogInterface.dismiss();
                JCVideoPlayer player = (JCVideoPlayerStandard) callback;
                if (player.currentScreen == 2) {
                    dialogInterface.dismiss();
                    player.exitFullscreen();
                }
                return;
            default:
                TranscodingDialog dialog = (TranscodingDialog) callback;
                TaskHolder taskHolder = dialog.progressListener;
                // A null listener means no job is attached, so nothing is reset.
                if (taskHolder != null) {
                    GalleryFragment galleryFragment = taskHolder.fragment;
                    if (new File(galleryFragment.currentOutput).exists()) {
                        new File(galleryFragment.currentOutput).delete();
                    }
                    DraftSchemaValidator draftSchemaValidator = galleryFragment.queue;
                    // Queue type 6 is emptied by zeroing size; every other type keeps a List in
                    // payload, and that list is cleared.
                    switch (draftSchemaValidator.type) {
                        case 6:
                            draftSchemaValidator.size = 0;
                            break;
                        default:
                            ((List) draftSchemaValidator.payload).clear();
                            break;
                    }
                    galleryFragment.doneCount = 0;
                    galleryFragment.resultCount = 0;
                    galleryFragment.ffmpeg.cancelCurCmd();
                }
                return;
        }
    }
}
