package androidx.fragment.app;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * A media extractor of one source of the player (video, second audio or text): the
 * MediaExtractor, the format of a track, and the time of the sample the extractor is at.
 */
public final class SourceExtractor {

    public final MediaExtractor extractor = new MediaExtractor();

    public MediaFormat getTrackFormat(int track) {
        return extractor.getTrackFormat(track);
    }

    /** Presentation time in microseconds of the current sample, -1 when there is none. */
    public long getSampleTime() {
        return extractor.getSampleTime();
    }
}
