package editor;

import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo;

import java.io.File;

/**
 * Work the editor runs off the UI thread. Kind 1, started from onDestroy: deletes the temporary
 * draft recording (tmp_glv_*.mp4, outputPath) the closed editor leaves behind.
 */
public final class EditVideoBackgroundTask implements Runnable {
    public final ActivityEditVideo activity;
    public final int kind;

    public EditVideoBackgroundTask(ActivityEditVideo activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            String path = activity.outputPath;
            if (path != null) {
                File file = new File(path);
                if (file.exists() && !file.delete()) {
                    file.deleteOnExit();
                }
            }
        }
    }
}
