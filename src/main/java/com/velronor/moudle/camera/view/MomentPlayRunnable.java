/*
 * Runnable carrying one of two actions for a MomentPlayView. Action 0 releases the album thumbnail
 * through ImageRecycler. Any other action handles the view's current result video. If its file
 * exists on disk and a start is pending, the path goes to the clever-mode listener and is stored
 * under NEW_THUMBNAIL in preferences. In every case the view's video and pending flag are then
 * cleared, and message 3002 is sent to its handler.
 */
package com.velronor.moudle.camera.view;

import android.widget.ImageView;

import com.velronor.moudle.camera.bean.ResultVideo;

import debug.DebugLog;
import app.gallery2.ImageRecycler;
import prefs.PrefUtils;
import app.camera4.SyncLock;

import java.io.File;
import java.util.Objects;

public final class MomentPlayRunnable implements Runnable {
    public final int action;
    public final MomentPlayView view;

    public MomentPlayRunnable(MomentPlayView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                int version = MomentPlayView.DEFAULT_MODE;
                try {
                    ImageView imageView = view.albumImageView;
                    if (null != imageView) {
                        ImageRecycler.recycle(imageView);
                    }
                } catch (Exception e) {
                }
                break;
            }
            default: {
                int version = MomentPlayView.DEFAULT_MODE;
                long startTime = System.currentTimeMillis();
                try {
                    DebugLog.getInstance();
                    Objects.toString(view.patternType);
                    DebugLog.getInstance();
                    if (null != view.currentVideo) {
                        ResultVideo currentVideo = view.currentVideo;
                        // An empty path is skipped; a null path would throw here, and the catch
                        // swallows it, so control still reaches the finally block.
                        if (currentVideo != null && currentVideo.getPath().length() > 0) {
                            File file = new File(view.currentVideo.getPath());
                            if (file.exists()) {
                                // The path is handed on only when both the file exists and
                                // pendingStart is set; otherwise nothing is saved but the reset
                                // below still runs.
                                if (view.pendingStart) {
                                    final String path = view.currentVideo.getPath();
                                    view.cleverModeViewListener.setFileName(path);
                                    PrefUtils.putString(view.context, "NEW_THUMBNAIL", path);
                                    DebugLog.getInstance();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Runs whether the path was saved, skipped or an exception was thrown, so
                    // every call of this branch leaves currentVideo null and pendingStart false
                    // and sends message 3002.
                    view.currentVideo = null;
                    view.pendingStart = false;
                    view.messageHandler.sendEmptyMessage(3002);
                    DebugLog.getInstance();
                }
                long endTime = System.currentTimeMillis();
                synchronized (SyncLock.class) {
                }
            }
        }
    }
}
