package editor;

import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo;

/**
 * Progress listener of the video editor: the decode task reports here when its clips are ready,
 * and the hardware recorder reaches the editor through editActivity when a recording is done.
 */
public final class VideoEditTask {

    public final ActivityEditVideo editActivity;

    public VideoEditTask(ActivityEditVideo editActivity) {
        this.editActivity = editActivity;
    }

    /**
     * Counts one finished preparation step of the editor when it succeeded, then lets the editor
     * refresh its preview once enough steps are done.
     */
    public void onComplete(boolean ready) {
        if (!ready) {
            return;
        }
        synchronized (editActivity.lock) {
            editActivity.pendingCount++;
        }
        editActivity.updateReadyState();
    }
}
