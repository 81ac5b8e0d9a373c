/*
 * Extracts thumbnails from a video on a worker thread. It reads the duration, then samples a frame
 * every stepMs from 0 up to endTime or the duration. Each frame is cropped to 4:3 around its
 * center, scaled to 96 by 72, and appended to the activity's frames and view. When sampling stops,
 * it posts CutVideoLayoutTask index 0 to the UI thread and releases the retriever. A CancelSignal
 * lets another thread stop the loop between frames.
 */
package app.cutvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;

import signal.CancelSignal;

import debug.DebugLog;

/**
 * 裁剪视频：提取帧
 */
public final class FrameExtractTask implements Runnable {
    public final ServiceCallbackAdapter activityRef;
    public final long endTime;
    public final CancelSignal cancelFlag;
    public final int stepMs;
    public final String sourcePath;
    public final int startTime;
    public FrameExtractTask(CancelSignal cancelFlag, String sourcePath, long endTime, int stepMs, ServiceCallbackAdapter activityRef) {
        this.cancelFlag = cancelFlag;
        this.sourcePath = sourcePath;
        this.startTime = 0;
        this.endTime = endTime;
        this.stepMs = stepMs;
        this.activityRef = activityRef;
    }

    @Override
    public final void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Stays 0 if opening the source fails or any metadata parse fails, including the two
        // parses whose results are discarded. In that case the loop is skipped, but the layout
        // task still runs.
        long durationMs = 0;
        try {
            retriever.setDataSource(this.sourcePath);
            long duration = Long.parseLong(retriever.extractMetadata(9));
            Integer.parseInt(retriever.extractMetadata(18));
            Integer.parseInt(retriever.extractMetadata(19));
            durationMs = duration * 1000;
        } catch (Exception e) {
            DebugLog.logError();
            e.toString();
        }
        int time = startTime;
        // stepMs must be positive. With 0 the time never advances, and only the cancel flag ends
        // the loop.
        while (true) {
            if (time >= endTime || time >= durationMs || this.cancelFlag.cancelled) {
                break;
            }
            // A failed frame is logged and skipped; time still advances to the next step.
            try {
                Bitmap frame = retriever.getFrameAtTime(time, 3);
                int frameWidth = frame.getWidth();
                int scaledHeight = frame.getHeight();
                // 非 4:3 的帧居中裁剪为 4:3
                if (frameWidth * 3 != scaledHeight * 4) {
                    // Example: a 1080x1920 frame gives cropHeight 810 and y 555, while a 1920x1080
                    // frame gives cropWidth 1440 and x 240. A frame already at 4:3 skips cropping.
                    if (frameWidth < scaledHeight) {
                        int cropHeight = (frameWidth * 72) / 96;
                        int y = (scaledHeight - cropHeight) / 2;
                        if (y < 0) {
                            y = 0;
                        }
                        int height = cropHeight;
                        frame = Bitmap.createBitmap(frame, 0, y, frameWidth, height);
                    } else {
                        int cropWidth = (scaledHeight * 96) / 72;
                        int x = (frameWidth - cropWidth) / 2;
                        if (x < 0) {
                            x = 0;
                        }
                        int width = cropWidth;
                        frame = Bitmap.createBitmap(frame, x, 0, width, scaledHeight);
                    }
                }
                Bitmap scaledFrame = Bitmap.createScaledBitmap(frame, 96, 72, false);
                ActivityCutVideo activity = (ActivityCutVideo) activityRef.target;
                activity.frames.add(scaledFrame);
                activity.showFrame(scaledFrame, activity.baseWidthPx, activity.baseHeightPx);
            } catch (Exception e) {
                DebugLog.logError();
                e.toString();
            }
            time += stepMs;
        }
        // Posted after the loop, so the strip layout runs once whether extraction finished, was
        // cancelled or never started.
        ActivityCutVideo finalActivity = (ActivityCutVideo) activityRef.target;
        finalActivity.runOnUiThread(new CutVideoLayoutTask(finalActivity, 0));
        try {
            retriever.release();
        } catch (Exception e) {
            DebugLog.logError();
            e.toString();
        }
    }
}
