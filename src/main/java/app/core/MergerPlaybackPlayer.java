package app.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.velronor.moment.bean.MergerProject;
import com.velronor.moment.bean.MergerScript;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import extractor.TrackExtractor;
import merger.MergerPlaybackCallback;

/**
 * Plays the segments of a moment merge one after another onto the preview surface, looping, and
 * saves the merged segments into one mp4. All decoding and saving runs on its own handler thread
 * through {@link VideoMergerRunnable}; the view and the fragment drive it through its fields.
 */
public final class MergerPlaybackPlayer {

    private static final String TAG = "VideoMerger";

    public final Context context;
    public final HandlerThread thread;
    public final Handler handler;
    public final Object lock = new Object();

    public WeakReference<SurfaceTexture> surfaceRef;
    /** Surface made from surfaceRef, null until the next segment is played. */
    public Surface outputSurface;
    public int outputWidth;
    public int outputHeight;

    public MergerProject project;
    public final List<MergeVideoInfo> mergeInfos = new ArrayList<>();
    public final List<TrackExtractor> extractors = new ArrayList<>();
    /** Segments not yet finished in the current pass; the head is the one playing. */
    public final ArrayDeque<TrackExtractor> frameQueue = new ArrayDeque<>();
    public TrackExtractor currentSource;

    public MergerPlaybackCallback callback;
    /** Told when a flush finds nothing queued. */
    public MergerPlaybackCallback resetCallback;

    public volatile boolean started;
    public volatile boolean paused;
    public volatile boolean stopped;
    /** A flush is posted or running. */
    public volatile boolean processing;
    /** A start came while a flush was running; the flush posts another one when it ends. */
    public volatile boolean pending;
    /** The queue is rewound to the first segment before the next flush goes on. */
    public volatile boolean resetting;
    /** The decoders are detached from the surface before the next flush goes on. */
    public volatile boolean flushRequested;
    /** The current segment must be flushed and sought to playTime before decoding. */
    public volatile boolean needFlush = true;
    /** The next rendered frame takes the clock base again. */
    public volatile boolean firstFrame = true;
    public volatile boolean discarded;
    public volatile boolean saveRequested;

    /** Position in the current segment, in microseconds. */
    public long playTime;
    /** Played length of the segments finished in this pass, in microseconds. */
    public long lastTimestamp;

    public MergerPlaybackPlayer(Context context) {
        this.context = context.getApplicationContext();
        thread = new HandlerThread("VideoMerger");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * The surface was (re)attached: the decoders are moved onto it at the next flush.
     */
    public void setSurfaceSize(int width, int height) {
        Log.d(TAG, "setSurfaceSize: " + width + "x" + height);
        flushRequested = true;
        needFlush = true;
    }

    /**
     * Interrupts the segment being decoded; the position is kept.
     */
    public void stopPlayback() {
        stopped = true;
    }

    /**
     * Stops playback; a discarded player no longer reports an empty queue.
     */
    public void stop() {
        stopPlayback();
        started = false;
        if (discarded) {
            resetCallback = null;
        }
    }

    /**
     * Stops playback and, once the running flush has ended, frees the decoders, extractors and
     * surface on the player thread, which then ends.
     */
    public void release() {
        stop();
        resetCallback = null;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (TrackExtractor source : extractors) {
                    source.close();
                    source.codec.release();
                }
                extractors.clear();
                synchronized (lock) {
                    frameQueue.clear();
                    if (outputSurface != null) {
                        outputSurface.release();
                    }
                    outputSurface = null;
                }
                currentSource = null;
                thread.quitSafely();
            }
        });
    }

    /**
     * Runs on the handler thread: saves when asked to, else plays the head segment to its end and
     * posts the flush for the next one.
     */
    public void processQueue() throws IOException {
        if (flushRequested) {
            flushRequested = false;
            for (TrackExtractor source : extractors) {
                source.detachSurface();
            }
            synchronized (lock) {
                if (outputSurface != null) {
                    outputSurface.release();
                }
                outputSurface = null;
            }
            needFlush = true;
        }
        if (resetting) {
            resetting = false;
            synchronized (lock) {
                frameQueue.clear();
                frameQueue.addAll(extractors);
                lastTimestamp = 0L;
            }
            currentSource = null;
            playTime = 0L;
            needFlush = true;
        }
        if (saveRequested) {
            saveRequested = false;
            save();
            return;
        }
        Surface surface = obtainSurface();
        TrackExtractor source;
        synchronized (lock) {
            source = frameQueue.peek();
        }
        if (surface == null || source == null) {
            return;
        }
        if (source != currentSource) {
            currentSource = source;
            playTime = 0L;
            needFlush = true;
        }
        if (playSegment(source, surface, segmentLimitUs(extractors.indexOf(source), source))) {
            synchronized (lock) {
                frameQueue.poll();
                lastTimestamp += playTime;
                if (frameQueue.isEmpty()) {
                    // Loops: the next pass starts with the first segment again.
                    frameQueue.addAll(extractors);
                    lastTimestamp = 0L;
                }
            }
            currentSource = null;
            playTime = 0L;
            needFlush = true;
            if (!stopped && !paused) {
                handler.post(new VideoMergerRunnable(this, 0));
                return;
            }
        }
        if (pending && !stopped) {
            pending = false;
            handler.post(new VideoMergerRunnable(this, 0));
        }
    }

    private Surface obtainSurface() {
        synchronized (lock) {
            SurfaceTexture texture = surfaceRef == null ? null : surfaceRef.get();
            if (texture == null) {
                return null;
            }
            if (outputSurface == null) {
                outputSurface = new Surface(texture);
            }
            return outputSurface;
        }
    }

    /**
     * The script duration of segment index caps the segment; without a script the whole track
     * plays.
     */
    private long segmentLimitUs(int index, TrackExtractor source) {
        List<MergerScript> scripts = project == null ? null : project.getScripts();
        if (scripts != null && index >= 0 && index < scripts.size()
                && scripts.get(index).getMediaDuration() > 0) {
            return (long) (scripts.get(index).getMediaDuration() * 1000000d);
        }
        return source.durationMs > 0 ? source.durationMs * 1000L : Long.MAX_VALUE;
    }

    /**
     * Decodes source onto surface from playTime, rendering each frame at its presentation time.
     * Returns true at the end of the segment, false when stopped or paused first.
     */
    private boolean playSegment(TrackExtractor source, Surface surface, long limitUs) {
        MediaCodec codec = source.codec;
        MediaExtractor extractor = source.extractor;
        if (source.surface != surface) {
            source.detachSurface();
            codec.configure(source.format, surface, null, 0);
            codec.start();
            source.surface = surface;
            needFlush = true;
        }
        if (needFlush) {
            needFlush = false;
            codec.flush();
            extractor.seekTo(playTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            firstFrame = true;
        }
        long seekTarget = playTime;
        long clockBase = 0L;
        long ptsBase = 0L;
        boolean inputDone = false;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!stopped && !paused) {
            if (!inputDone) {
                int inIndex = codec.dequeueInputBuffer(10000);
                if (inIndex >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(inIndex);
                    int size = extractor.readSampleData(buffer, 0);
                    long sampleTime = extractor.getSampleTime();
                    if (size < 0 || sampleTime > limitUs) {
                        codec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(inIndex, 0, size, sampleTime, 0);
                        extractor.advance();
                    }
                }
            }
            int outIndex = codec.dequeueOutputBuffer(info, 10000);
            if (outIndex < 0) {
                continue;
            }
            boolean render = info.size > 0 && info.presentationTimeUs >= seekTarget;
            if (render) {
                if (firstFrame) {
                    firstFrame = false;
                    clockBase = System.nanoTime();
                    ptsBase = info.presentationTimeUs;
                }
                long waitMs = (info.presentationTimeUs - ptsBase) / 1000L
                        - (System.nanoTime() - clockBase) / 1000000L;
                if (waitMs > 0) {
                    try {
                        Thread.sleep(waitMs);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                playTime = info.presentationTimeUs;
            }
            codec.releaseOutputBuffer(outIndex, render);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return true;
            }
        }
        // Resuming seeks back to playTime, so the frames left in the decoder are dropped.
        needFlush = true;
        return false;
    }

    /**
     * Appends the video (and, when every segment has one, the audio) tracks of all segments, each
     * cut to its script duration, into a new file of the album. Success reports the file through
     * onTemplateSelected, failure through onReset.
     */
    private void save() {
        File out = new File(FilePathUtils.getDcimAlbumDir(context),
                "VID_" + FilePathUtils.fileNameFormat.format(new Date()) + ".mp4");
        List<MergeVideoInfo> infos = new ArrayList<>(mergeInfos);
        List<MergerScript> scripts = project == null ? null : project.getScripts();
        List<DataSource> dataSources = new ArrayList<>();
        try {
            List<Track> videoTracks = new ArrayList<>();
            List<Track> audioTracks = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                double seconds = scripts != null && i < scripts.size()
                        ? scripts.get(i).getMediaDuration() : 0d;
                DataSource dataSource = new FileDataSourceImpl(infos.get(i).videoPath);
                dataSources.add(dataSource);
                Movie movie = MovieCreator.build(dataSource);
                for (Track track : movie.getTracks()) {
                    if ("vide".equals(track.getHandler())) {
                        videoTracks.add(crop(track, seconds));
                    } else if ("soun".equals(track.getHandler())) {
                        audioTracks.add(crop(track, seconds));
                    }
                }
                if (callback != null) {
                    callback.onProgress((i + 1f) / (infos.size() + 1f));
                }
            }
            if (videoTracks.isEmpty()) {
                throw new IOException("no video track to merge");
            }
            Movie merged = new Movie();
            merged.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
            if (audioTracks.size() == videoTracks.size()) {
                merged.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
            }
            Container container = new DefaultMp4Builder().build(merged);
            try (FileOutputStream fos = new FileOutputStream(out)) {
                container.writeContainer(fos.getChannel());
            }
            Log.d(TAG, "save: " + out.getAbsolutePath());
            if (callback != null) {
                callback.onProgress(1f);
                callback.onTemplateSelected(out.getAbsolutePath());
            }
        } catch (Exception e) {
            Log.e(TAG, "save: merge failed", e);
            out.delete();
            if (callback != null) {
                callback.onReset();
            }
        } finally {
            for (DataSource dataSource : dataSources) {
                try {
                    dataSource.close();
                } catch (IOException e) {
                    Log.w(TAG, "save: close failed", e);
                }
            }
        }
    }

    /**
     * The samples of track that start within seconds; a non-positive length keeps the whole track.
     */
    private static Track crop(Track track, double seconds) {
        if (seconds <= 0) {
            return track;
        }
        long limit = (long) (seconds * track.getTrackMetaData().getTimescale());
        long[] durations = track.getSampleDurations();
        long time = 0L;
        int count = 0;
        while (count < durations.length && time < limit) {
            time += durations[count];
            count++;
        }
        return count >= durations.length ? track : new CroppedTrack(track, 0, count);
    }
}
