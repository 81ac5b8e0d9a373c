/*
 * Wraps a merge-playback player in a rounded frame view that holds a TextureView, loads a
 * project's clips into that player and drives playing, pausing and resetting it. The constructor
 * sends the TextureView's surface events to a PreviewSurfaceListener bound to this view, and
 * attachSurface passes a surface and its size on to the player. startPlayback fills the frame
 * queue from the extractors that load created, so load comes first. Most methods read or write the
 * shared player's public fields directly, and the surface reference and frame queue are guarded by
 * player.lock.
 */
package com.velronor.moment.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.velronor.moment.bean.MergerProject;
import com.velronor.moment.bean.MergerScript;
import com.velronor.moudle.camera.R;
import com.calvetec.hohempro.baselib.view.RoundFrameLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import extractor.TrackExtractor;
import merger.MergerPlaybackCallback;
import merger.PreviewSurfaceListener;
import app.core.MergeVideoInfo;
import app.core.MergerPlaybackPlayer;
import app.core.VideoMergerRunnable;
import app.camera4.SyncLock;

/**
 * 合成回放预览用 [TextureView] 加 [MergerPlaybackPlayer] 实例。
 * <p>
 * 通过本控件完成合成回放视频的预览。
 * <p>
 * 通过 [attachSurface]，将 [SurfaceTexture] 传递给 [MergerPlaybackPlayer]；
 * 随后由 [MergerPlaybackPlayer] 完成后续的管理。
 *
 */
public class MergerPlaybackView extends RoundFrameLayout {

    /**
     * 当前播放器
     */
    public MergerPlaybackPlayer player;

    public MergerPlaybackCallback callback;

    /**
     * startPlayback returns early while this is null; attachSurface does not set this field and
     * only passes its surface to the player.
     */
    public SurfaceTexture surfaceTexture;

    public MergerPlaybackView(Context context) {
        this(context, null);
    }

    public MergerPlaybackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MergerPlaybackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so the TextureView lookup that follows
        // finds it among this view's children.
        View.inflate(context, R.layout.view_merger_playback, this);
        TextureView textureView = findViewById(R.id.view_merger_playback_ttv);
        // Surface availability and size changes of the TextureView are reported to a
        // PreviewSurfaceListener that is given this view.
        textureView.setSurfaceTextureListener(new PreviewSurfaceListener(this));
    }

    public void setListener(MergerPlaybackCallback listener) {
        callback = listener;
    }

    /**
     * 停止播放并重置播放器状态。
     *
     */
    public final void release() {
        // Without a player nothing happens. Playback is stopped first, and entering the SyncLock
        // block then waits until no other thread holds that class monitor. Only after that are the
        // flags reset: not started or paused, time zero, the next frame treated as the first, a
        // flush requested and no current source.
        if (player != null) {
            player.stopPlayback();
            synchronized (SyncLock.class) {}
            player.started = false;
            player.paused = false;
            player.playTime = 0L;
            player.firstFrame = true;
            player.needFlush = true;
            player.currentSource = null;
            Handler handler = player.handler;
            // Every queued callback and message is dropped before posting, so nothing posted
            // earlier runs after the reset. The new VideoMergerRunnable then runs on the handler's
            // thread.
            handler.removeCallbacksAndMessages(null);
            handler.post(new VideoMergerRunnable(player, 0));
        }
    }

    /**
     * 开始播放。
     *
     */
    public final void startPlayback() {
        // Does nothing without a player or a surface, or once the player is discarded. Playback
        // goes on from the segment and position it stopped at.
        if (player == null || player.discarded || surfaceTexture == null) return;
        player.resetCallback = player.callback;
        // The queue is refilled when empty or when it still holds extractors of an earlier load.
        synchronized (player.lock) {
            // After load has replaced the extractors, the queue head belongs to the old list and
            // contains fails, so the queue is rebuilt with the new extractors in load order.
            if (player.frameQueue.isEmpty()
                    || !player.extractors.contains(player.frameQueue.peek())) {
                player.frameQueue.clear();
                player.frameQueue.addAll(player.extractors);
            }
        }
        player.started = true;
        player.paused = false;
        player.stopped = false;
        // A flush still running posts the next one itself when it ends.
        if (player.processing) {
            player.pending = true;
        } else {
            // processing is raised before posting. A second call that arrives before the runnable
            // finishes takes the pending branch instead of posting again.
            player.processing = true;
            player.handler.post(new VideoMergerRunnable(player, 0));
        }
    }

    /**
     * 暂停播放。
     *
     */
    public final void pause() {
        if (player != null) {
            // paused is raised before stopPlayback, and the empty SyncLock block waits for any
            // thread holding that monitor. Unlike release, this leaves the play time, queue and
            // handler messages untouched.
            player.paused = true;
            player.stopPlayback();
            synchronized (SyncLock.class) {}
        }
    }

    /**
     * 加载视频文件
     */
    public final void load(MergerProject project, List<String> videoFiles) {
        // Without a player the project is not stored and nothing is opened. The previous
        // extractors are closed and their codecs released first, so every load starts from empty
        // info and extractor lists.
        if (player == null) return;
        player.project = project;
        player.mergeInfos.clear();
        for (TrackExtractor trackExtractor1 : player.extractors) {
            trackExtractor1.close();
            trackExtractor1.codec.release();
        }
        player.extractors.clear();
        MediaExtractor extractor;
        int videoIndex;
        MediaFormat format;
        String mime;
        int width, height, rotation;
        MergeVideoInfo info;
        TrackExtractor trackExtractor;
        // The merge type comes from the first script only, and is 0 when there are none.
        List<MergerScript> scripts = project.getScripts();
        int mergerType = (scripts != null && scripts.size() > 0) ?
                scripts.get(0).getFilterType() : 0;
        // Starts below zero to mean no clip has been measured yet, and ends as the longest clamped
        // clip duration in seconds.
        float mediaDuration = -1f;
        int index = 0;
        // There is one pass per script, reading the file path at the same index. videoFiles
        // therefore needs at least as many entries as the project has scripts, and any extra paths
        // are ignored.
        while (index < project.getScripts().size()) {
            String videoPath = videoFiles.get(index);
            extractor = new MediaExtractor();
            boolean isPrepareSuccess = false;
            try {
                extractor.setDataSource(videoPath);
                videoIndex = 0;
                // Each video track in the file is selected and adds its own info and
                // TrackExtractor, all wrapping this file's one MediaExtractor. Other tracks are
                // skipped.
                while (videoIndex < extractor.getTrackCount()) {
                    format = extractor.getTrackFormat(videoIndex);
                    mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith("video/")) {
                        isPrepareSuccess = true;
                        extractor.selectTrack(videoIndex);
                        width = format.getInteger(MediaFormat.KEY_WIDTH);
                        height = format.getInteger(MediaFormat.KEY_HEIGHT);
                        rotation = 0;
                        // Clips without a rotation key get orientation 0.
                        if (format.containsKey("rotation-degrees")) {
                            rotation = format.getInteger("rotation-degrees");
                        }
                        info = new MergeVideoInfo();
                        info.videoPath = videoPath;
                        info.width = width;
                        info.height = height;
                        info.orientation = rotation;
                        player.mergeInfos.add(info);
                        trackExtractor = new TrackExtractor(extractor, format);
                        if (project.getScripts() != null && project.getScripts().size() > index) {
                            // durationMs is turned into seconds and capped by the script's own
                            // duration. For example, 12500 ms gives 12.5 s, and a script value of
                            // 10 makes the target 10. The script is rewritten to that target, and
                            // mediaDuration keeps the largest target seen: targets 8, 10, 6 leave
                            // 10.
                            float media = ((trackExtractor.durationMs) / 1000f);
                            float targetDuration = (float) Math.min(media,
                                    project.getScripts().get(index).getMediaDuration());
                            if (mediaDuration < 0 || (mediaDuration >= 0
                                    && mediaDuration < targetDuration)) {
                                mediaDuration = targetDuration;
                            }
                            project.getScripts().get(index).setMediaDuration(targetDuration);
                        }
                        player.extractors.add(trackExtractor);
                        Log.d("VideoMerger", "prepare: mime = " + mime
                                + ", source = " + info);
                    }
                    videoIndex++;
                }
                // 滤镜类型为 17 时，所有片段统一使用最长的时长
                if (mergerType == 17 && mediaDuration > 0
                        && scripts != null && index == scripts.size() - 1) {
                    for (MergerScript script : scripts) {
                        script.setMediaDuration(mediaDuration);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A file without a video track ends the whole load at once. Its extractor is released,
            // clips loaded before it stay in the player, and neither onReset nor the output-size
            // step runs.
            if (!isPrepareSuccess) {
                Log.w("VideoMerger", "prepare: prepare extractor failed!");
                extractor.release();
                return;
            }
            index++;
        }
        if (player.mergeInfos.size() <= 0) {
            if (null != player.callback) {
                player.callback.onReset();
            }
            return;
        }
        // The output size is set only while it is unset, so it follows the first clip of the first
        // load, with each side capped on its own. 3840x2160 becomes 1920x1080, while a portrait
        // 1080x1920 becomes 1080x1080.
        if (player.outputWidth <= 0 || player.outputHeight <= 0) {
            MergeVideoInfo videoInfo = player.mergeInfos.get(0);
            player.outputWidth = Math.min(videoInfo.width, 1920);
            player.outputHeight = Math.min(videoInfo.height, 1080);
        }
    }

    /**
     * The surface is stored under player.lock as a WeakReference, which does not keep it reachable
     * by itself; the size is applied after the lock is released. With no player yet, both the
     * surface and the size are dropped rather than kept for later.
     */
    public static void attachSurface(MergerPlaybackView mView, SurfaceTexture surface,
                                     int width, int height) {
        if (mView.player != null) {
            synchronized (mView.player.lock) {
                mView.player.surfaceRef = new WeakReference<>(surface);
            }
            mView.player.setSurfaceSize(width, height);
        }
    }

}
