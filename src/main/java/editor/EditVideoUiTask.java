package editor;

import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo;

/**
 * Work the editor posts to its UI thread. Kind 1: both preparation steps are done for the first
 * time, so the progress dialog goes away and the preview starts. Kind 2: they are done again, so
 * the preview plays again. Kind 3: an export request ended without starting a new export, so the
 * progress dialog goes away.
 */
public final class EditVideoUiTask implements Runnable {
    public final ActivityEditVideo activity;
    public final int kind;

    public EditVideoUiTask(ActivityEditVideo activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.setPlaying(true);
                break;
            case 2:
                activity.setPlaying(true);
                break;
            default:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;
        }
    }
}
