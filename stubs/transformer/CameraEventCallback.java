package transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.TransformationRequestBuilder;
import androidx.appcompat.app.SharedCallback;

import com.coremedia.iso.boxes.Container;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.DebugViewProvider;
import com.google.android.exoplayer2.util.ListenerSet;

import effect.FrameProcessorFactory;
import encoder.ErrorCallbackHolder;
import f4.TransformerInternal;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the media transformer (ExoPlayer transformer 2.19.1, not served here; no media
 * engine is rebuilt in its place). start() hands the export to the mp4 parser (isoparser): each
 * clip's tracks are cut at its clipping end, the clips' video and audio tracks are appended in
 * order, and the movie is written to the output path, off the application thread. The listeners
 * ({@link Listener}) hear onCompleted or onError on the application looper. No internal export (transformerInternal)
 * is made, so a progress poll finds none.
 */
public final class CameraEventCallback {

    /** A listener of the export that is told when it ends. */
    public interface Listener {
        void onCompleted(Composition composition);

        void onError(Composition composition, Exception exception);
    }

    public final Context context;
    public final TransformationRequestBuilder.Request request;
    public final ListenerSet<Object> listeners;
    public final AssetLoaderFactory assetLoaderFactory;
    public final FrameProcessorFactory frameProcessorFactory;
    public final ErrorCallbackHolder.Factory encoderFactory;
    public final SharedCallback muxerFactory;
    /** The application looper: the export is started and reports on this thread. */
    public final Looper applicationLooper;
    public final DebugViewProvider debugViewProvider;
    public final Clock clock;
    /** The running internal export; null while none runs, which is always the case here. */
    public TransformerInternal transformerInternal;

    public CameraEventCallback(Context context, TransformationRequestBuilder.Request request, ListenerSet<Object> listeners,
            AssetLoaderFactory assetLoaderFactory, FrameProcessorFactory frameProcessorFactory,
            ErrorCallbackHolder.Factory encoderFactory, SharedCallback muxerFactory, Looper looper,
            DebugViewProvider debugViewProvider, Clock clock) {
        this.context = context;
        this.request = request;
        this.listeners = listeners;
        this.assetLoaderFactory = assetLoaderFactory;
        this.frameProcessorFactory = frameProcessorFactory;
        this.encoderFactory = encoderFactory;
        this.muxerFactory = muxerFactory;
        this.applicationLooper = looper;
        this.debugViewProvider = debugViewProvider;
        this.clock = clock;
    }

    /** Exports composition to path; the listeners hear the end on the application looper. */
    public void start(Composition composition, String path) {
        if (Looper.myLooper() != applicationLooper) {
            throw new IllegalStateException("Transformer is accessed on the wrong thread.");
        }
        if (transformerInternal != null) {
            throw new IllegalStateException("There is already an export in progress.");
        }
        Handler handler = new Handler(applicationLooper);
        new Thread(() -> {
            Exception failure = null;
            try {
                export(composition, path);
            } catch (Exception | LinkageError error) {
                failure = error instanceof Exception ? (Exception) error : new IOException(error);
            }
            Exception error = failure;
            handler.post(() -> listeners.sendEvent(C.INDEX_UNSET, listener -> {
                if (!(listener instanceof Listener)) {
                    return;
                }
                if (error == null) {
                    ((Listener) listener).onCompleted(composition);
                } else {
                    ((Listener) listener).onError(composition, error);
                }
            }));
        }, "transformer-export").start();
    }

    private static void export(Composition composition, String path) throws IOException {
        Map<String, List<Track>> tracksByType = new LinkedHashMap<>();
        for (EditedMediaItemSequence sequence : composition.sequences) {
            for (EditedMediaItem item : sequence.editedMediaItems) {
                MediaItem mediaItem = item.mediaItem;
                String source = mediaItem.localConfiguration.uri.getPath();
                long endMs = mediaItem.clippingConfiguration.endPositionMs;
                for (Track track : MovieCreator.build(source).getTracks()) {
                    tracksByType.computeIfAbsent(track.getHandler(), type -> new ArrayList<>())
                            .add(clip(track, endMs));
                }
            }
        }
        if (tracksByType.isEmpty()) {
            throw new IOException("The composition has no tracks");
        }
        Movie movie = new Movie();
        for (List<Track> tracks : tracksByType.values()) {
            movie.addTrack(tracks.size() == 1 ? tracks.get(0) : new AppendTrack(tracks.toArray(new Track[0])));
        }
        Container container = new DefaultMp4Builder().build(movie);
        try (FileOutputStream out = new FileOutputStream(path)) {
            container.writeContainer(out.getChannel());
        }
    }

    /** The samples of track that start before endMs (all of them for C.TIME_END_OF_SOURCE). */
    private static Track clip(Track track, long endMs) {
        if (endMs == C.TIME_END_OF_SOURCE) {
            return track;
        }
        long end = endMs * track.getTrackMetaData().getTimescale() / 1000;
        long[] durations = track.getSampleDurations();
        long time = 0;
        int count = 0;
        while (count < durations.length && time < end) {
            time += durations[count++];
        }
        return count == durations.length ? track : new CroppedTrack(track, 0, count);
    }
}
