package tasks;

import com.calvetec.camera2.impl.CameraPresenter;
import com.calvetec.image_native.utils.PanoramaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges the shots of a multi-shot capture into one picture at outputPath with the panorama
 * stitcher (mode and flags go to it unchanged), then reports the result to the presenter's
 * mergeCallback: the output path, or null when stitching failed.
 */
public final class ImageMergeTask implements Runnable {
    public final List<String> paths;
    public final String outputPath;
    public final int mode;
    public final CameraPresenter presenter;
    public final int flags;

    public ImageMergeTask(List<String> paths, String outputPath, int mode, CameraPresenter presenter, int flags) {
        // A copy, because the view clears its list when the next run starts.
        this.paths = new ArrayList<>(paths);
        this.outputPath = outputPath;
        this.mode = mode;
        this.presenter = presenter;
        this.flags = flags;
    }

    @Override
    public void run() {
        int result = PanoramaUtil.createPanorama(paths, outputPath, mode, flags);
        ImageMergeCallback callback = presenter.mergeCallback;
        if (callback != null) {
            callback.onMergeFinished(result == 0 ? outputPath : null);
        }
    }
}
