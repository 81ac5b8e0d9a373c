/*
 * Runs on the UI thread to size the thumbnail strip. Index 0 is posted after frame extraction
 * stops; it totals the strip width and derives the maximum scroll progress. Any other index reads
 * the visible track width. Both share fields on the activity, so trackWidth should already be set
 * when index 0 runs.
 */
package app.cutvideo;

import android.graphics.Bitmap;
import android.os.Handler;

import com.velronor.moudle.camera.view.CameraTaskRunnable;
import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;

import java.util.ArrayList;

/**
 * 裁剪视频: 在 UI 线程上计算缩略图区域宽度
 */
public final class CutVideoLayoutTask implements Runnable {

    public final ActivityCutVideo activity;
    public final int index;
    public CutVideoLayoutTask(ActivityCutVideo activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                ActivityCutVideo act1 = activity;
                // pendingIndex grows by frameWidth before the thumbnails, by baseWidthPx for each
                // extracted frame, and by frameWidth again after them.
                act1.pendingIndex += act1.frameWidth;
                for (Bitmap bitmap : (ArrayList<Bitmap>) activity.frames) {
                    activity.pendingIndex += activity.baseWidthPx;
                }
                activity.showFrame(null, activity.frameWidth, activity.baseHeightPx);
                activity.pendingIndex += activity.frameWidth;
                // Example starting from 0: frameWidth 100, ten frames of width 96 and trackWidth
                // 500 give pendingIndex 1160 and progressMax 1160 - 500 - 200 = 460.
                activity.progressMax = activity.pendingIndex - activity.trackWidth - (activity.frameWidth * 2);
                // A saved positive scroll position schedules a runnable 100 ms later on the UI
                // thread's looper.
                if (activity.mediaInfo.scrollPosition > 0) {
                    new Handler().postDelayed(new CameraTaskRunnable(this, 20), 100L);
                }
                break;
            default:
                activity.trackWidth = activity.readyView.getWidth();
                break;
        }
    }
}
