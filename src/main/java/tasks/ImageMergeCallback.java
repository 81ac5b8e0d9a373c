package tasks;

import app.util.AppUtil;
import com.velronor.moudle.camera.activity.CameraActionRunnable;
import com.velronor.moudle.camera.activity.CameraActivity;
import com.velronor.moudle.camera.activity.CameraImageSaveTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the result of an ImageMergeTask, like the panorama queue's finishCapture: the single
 * shots are deleted when KEY_PANORAMA_REMOVE_RESOURCES is on (the default), a merged picture is
 * shown and scanned into the album, and a failed merge posts failedAction (a CameraActionRunnable
 * kind) on the activity. Either way the multi-shot view goes back to its idle look.
 */
public final class ImageMergeCallback {
    public final int failedAction;
    public final CameraActivity activity;
    public final List<String> sourcePaths;

    public ImageMergeCallback(int failedAction, CameraActivity activity, List<String> sourcePaths) {
        this.failedAction = failedAction;
        this.activity = activity;
        // A copy, because the view clears its list when the next run starts.
        this.sourcePaths = new ArrayList<>(sourcePaths);
    }

    /** Called on the merging thread; path is the merged picture, or null when merging failed. */
    public void onMergeFinished(String path) {
        if (AppUtil.getBooleanPref(activity, "KEY_PANORAMA_REMOVE_RESOURCES", true)) {
            for (String item : sourcePaths) {
                File file = new File(item);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        if (path != null) {
            activity.runOnUiThread(new CameraImageSaveTask(activity, path));
        } else {
            activity.runOnUiThread(new CameraActionRunnable(failedAction, activity));
        }
        activity.runOnUiThread(() -> activity.getBilocationView().resetState());
    }
}
