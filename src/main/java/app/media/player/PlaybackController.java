/*
 * Opens a video source, and optionally a separate audio source, through extractors. It selects the
 * first video track and the first audio track, records their formats and the video's first sample
 * time, then starts a single feeder thread. Seeks store a target clamped to that first sample
 * time, set a seeking flag and wake the feeder thread if it is marked waiting. Static getters and
 * setters expose the shared state to other classes: extractors, codecs, formats, seek state, the
 * clock and the dispatch queue. The clock is created at construction with speed 1.0.
 */
package app.media.player;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.SourceExtractor;

import app.dispatch.DispatchQueue;
import app.utils.PushTinyDataStore;

import com.calvetec.hohempro.baselib.myplayer.MyMediaCodec;

import java.io.IOException;
import java.util.Map;

public final class PlaybackController {

    public static final int TRACK_NONE = 0;

    public BeautifulFaceViewListener errorCallback;
    public EglWindowSurface renderCallback;
    public FrameCallback metadataCallback;

    public boolean released = false;

    /**
     * Created once by setDataSource2 and kept afterwards. Both seek methods notify it on its own
     * monitor.
     */
    public FeederThread feederThread = null;

    // --- Tracks ---
    public SourceExtractor videoExtractor;
    /**
     * Null unless the source supplies a second URI. When set, audio is taken only from this
     * extractor.
     */
    public SourceExtractor audioExtractor;
    public SourceExtractor textExtractor;

    /**
     * Both indices are -1 until a track is found. Each one indexes into the extractor that owns
     * its track, so audioTrackIndex may refer to either extractor.
     */
    public int videoTrackIndex;
    public int audioTrackIndex;

    public MediaFormat videoFormat;
    public MediaFormat audioFormat;

    /**
     * Sample time of the video extractor right after the video track is selected. Seeks never go
     * below this value.
     */
    public long videoStartUs;

    public final TagAdapter handler = new TagAdapter(this);

    // --- Codecs ---
    public MediaCodec videoCodec;
    public MediaCodec audioCodec;

    public boolean finished;
    public boolean seeking;
    /**
     * Target of the latest seek, in microseconds. seeking stays true until another class calls
     * clearSeeking.
     */
    public long seekTimeUs;
    public final MyMediaCodec.SeekMode seekMode
            = MyMediaCodec.SeekMode.EXACT;
    public boolean audioEos;

    public int retryCount;

    // --- Timing ---
    public final PlaybackClock clock;
    public long renderTimeUs;

    public int frameCount;
    
    public final DispatchQueue inputBuffer;

    public BleDeviceProfile codecCallback;

    public AudioEncoder eventListener;

    // Only checks that the instance is not null.
    public static void verifyOwner(PlaybackController instance) {
        instance.getClass();
    }

    // Only checks that the instance is not null.
    public static void assertOwner(PlaybackController instance) {
        instance.getClass();
    }

    /**
     * The static accessors below read and write these fields for other classes. Each takes the
     * controller as an argument, and none adds checks or locking.
     */
    public static SourceExtractor getAudioExtractor(PlaybackController instance) {
        return instance.audioExtractor;
    }

    public static MediaFormat getAudioFormat(PlaybackController instance) {
        return instance.audioFormat;
    }

    public static int getFrameCount(PlaybackController instance) {
        return instance.frameCount;
    }

    public static long getRenderTimeUs(PlaybackController instance) {
        return instance.renderTimeUs;
    }

    public static TagAdapter getHandler(PlaybackController instance) {
        return instance.handler;
    }

    public static boolean isReleased(PlaybackController instance) {
        return instance.released;
    }

    public static MyMediaCodec.SeekMode getSeekMode(PlaybackController instance) {
        return instance.seekMode;
    }

    public static boolean isSeeking(PlaybackController instance) {
        return instance.seeking;
    }

    public static long getSeekTimeUs(PlaybackController instance) {
        return instance.seekTimeUs;
    }

    public static boolean isAudioEos(PlaybackController instance) {
        return instance.audioEos;
    }

    public static PlaybackClock getClock(PlaybackController instance) {
        return instance.clock;
    }

    public static MediaCodec getVideoCodec(PlaybackController instance) {
        return instance.videoCodec;
    }

    public static SourceExtractor getVideoExtractor(PlaybackController instance) {
        return instance.videoExtractor;
    }

    public static MediaCodec getAudioCodec(PlaybackController instance) {
        return instance.audioCodec;
    }

    public static MediaFormat getVideoFormat(PlaybackController instance) {
        return instance.videoFormat;
    }

    public static DispatchQueue getInputBuffer(PlaybackController instance) {
        return instance.inputBuffer;
    }

    public static void setAudioCodec(PlaybackController instance, MediaCodec output) {
        instance.audioCodec = output;
    }

    public static void setFrameCount(PlaybackController instance, int newCount) {
        instance.frameCount = newCount;
    }

    public static void setRenderTimeUs(PlaybackController instance, long renderTimeUs) {
        instance.renderTimeUs = renderTimeUs;
    }

    public static void clearSeeking(PlaybackController instance) {
        instance.seeking = false;
    }

    public static void setSeekTimeUs(PlaybackController instance, long seekTimeUs) {
        instance.seekTimeUs = seekTimeUs;
    }

    public static void setAudioEos(PlaybackController instance, boolean audioEos) {
        instance.audioEos = audioEos;
    }

    public static void setVideoCodec(PlaybackController instance, MediaCodec output) {
        instance.videoCodec = output;
    }

    /**
     * baseTimeUs is computed with the same formula as PlaybackClock.adjustTime, so elapsed clock
     * time starts at zero when the controller is built.
     */
    public PlaybackController() {
        feederThread = null;
        PlaybackClock clock = new PlaybackClock();
        clock.speed = 1.0;
        clock.baseTimeUs = (long) ((System.nanoTime() / 1000L) * clock.speed);
        this.clock = clock;
        this.inputBuffer = new DispatchQueue(12);
        
    }

    /**
     * The argument must be a PushTinyDataStore, or the cast throws ClassCastException. Failures
     * while setting up an extractor surface as IOException.
     */
    public final void setDataSource2(ZoomStateCallback dataSource) throws IOException {
        PushTinyDataStore source = (PushTinyDataStore) dataSource;

        SourceExtractor videoExtractor = new SourceExtractor();
        ((MediaExtractor) videoExtractor.extractor).setDataSource((Context) source.context, (Uri) source.uri, (Map) source.headers);
        this.videoExtractor = videoExtractor;

        SourceExtractor audioExtractor = null;

        if ((Uri) source.secondaryUri != null) {
            audioExtractor = new SourceExtractor();
            ((MediaExtractor) audioExtractor.extractor).setDataSource((Context) source.context, (Uri) source.secondaryUri, (Map) source.secondaryHeaders);
        }
        this.audioExtractor = audioExtractor;

        // The indices are reset so that each call picks its tracks afresh.
        videoTrackIndex = -1;
        audioTrackIndex = -1;
        int i;
        String mime;

        for (i = 0; i < ((MediaExtractor) this.videoExtractor.extractor).getTrackCount(); i++) {
            MediaFormat trackFormat = this.videoExtractor.getTrackFormat(i);
            Log.d("j", trackFormat.toString());

            mime = trackFormat.getString(MediaFormat.KEY_MIME);
            // Only the first video track is selected. Later video tracks are skipped because
            // videoTrackIndex is then non-negative.
            if (videoTrackIndex < 0 && mime.startsWith("video/")) {
                ((MediaExtractor) this.videoExtractor.extractor).selectTrack(i);
                videoTrackIndex = i;
                videoFormat = trackFormat;
                videoStartUs = this.videoExtractor.getSampleTime();
            } else if (this.audioExtractor == null && audioTrackIndex < 0 && mime.startsWith("audio/")) {
                ((MediaExtractor) this.videoExtractor.extractor).selectTrack(i);
                // Audio comes from the main source only when there is no separate audio extractor.
                // In that case both tracks are selected on the same extractor.
                audioTrackIndex = i;
                audioFormat = trackFormat;
                this.videoExtractor.getSampleTime();
            }
        }

        // audioTrackIndex is still -1 here, because the first loop skips audio whenever a separate
        // extractor exists. So the first audio track of the second source is chosen.
        if (this.audioExtractor != null) {
            for (i = 0; i < ((MediaExtractor) this.audioExtractor.extractor).getTrackCount(); i++) {
                MediaFormat trackFormat = this.audioExtractor.getTrackFormat(i);
                Log.d("j", trackFormat.toString());

                mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (audioTrackIndex < 0 && mime.startsWith("audio/")) {
                    ((MediaExtractor) this.audioExtractor.extractor).selectTrack(i);
                    audioTrackIndex = i;
                    audioFormat = trackFormat;
                    this.audioExtractor.getSampleTime();
                }
            }
        }

        // A missing video track is fatal. A missing audio track is only logged, and audioFormat
        // stays null.
        if (videoFormat == null) {
            throw new IOException("no video track found");
        }

        if (audioFormat == null) {
            Log.i("j", "no audio track found");
        }

        // The feeder thread starts only on the first call. Later calls keep the same running
        // thread while replacing the extractors.
        if (feederThread == null) {
            FeederThread feederThread = new FeederThread(this);
            this.feederThread = feederThread;
            feederThread.start();
        }
    }

    /**
     * Width is the height times the float stored under "itecmp-dar". For example, height 1080 and
     * 1.7778 give 1920.02, truncated to 1920. With no video format the result is 0.
     */
    public final int getDisplayWidth() {
        int displayWidth = 0;

        MediaFormat videoFormat = this.videoFormat;
        if (videoFormat != null) {
            float height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            float dar = videoFormat.getFloat("itecmp-dar");
            displayWidth = (int) (height * dar);
        }

        return displayWidth;
    }

    /**
     * ms * 1000L is computed as a long, so large millisecond values do not overflow int. The
     * target is clamped up to videoStartUs: with videoStartUs 40,000, a seek to 0 ms lands at
     * 40,000.
     */
    public final void seekToMs(int ms) {
        this.seeking = true;
        this.seekTimeUs = Math.max(videoStartUs, ms * 1000L);

        // A notify is sent only when the feeder is marked waiting, and the waiting flag is set
        // back to true afterwards. Otherwise only the seek fields change.
        if (feederThread != null && feederThread.waiting) {
            feederThread.waiting = false;
            synchronized (feederThread) {
                feederThread.notify();
            }
            feederThread.waiting = true;
        }
    }

    /**
     * Works like seekToMs, except the target is already in microseconds and is clamped the same
     * way.
     */
    public final void seekToUs(long us) {
        this.seeking = true;
        this.seekTimeUs = Math.max(videoStartUs, us);

        if (feederThread != null && feederThread.waiting) {
            feederThread.waiting = false;
            synchronized (feederThread) {
                feederThread.notify();
            }
            feederThread.waiting = true;
        }
    }
}
