package androidx.fragment.app;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * A media extractor of one source of the player (video, second audio or text): l is the
 * MediaExtractor, a(i) the format of track i, and I() the time of the sample the extractor is at.
 */
public final class i0_2 {

    public final MediaExtractor l = new MediaExtractor();

    public MediaFormat a(int track) {
        return l.getTrackFormat(track);
    }

    /** Presentation time in microseconds of the current sample, -1 when there is none. */
    public long I() {
        return l.getSampleTime();
    }
}
