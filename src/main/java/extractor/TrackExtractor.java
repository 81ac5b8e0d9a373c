package extractor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;

/**
 * One selected video track of a merge segment: its extractor, its format and a decoder made for
 * its mime type. The decoder is configured onto a surface only when the segment is played.
 */
public final class TrackExtractor {

    public final MediaExtractor extractor;

    public final MediaFormat format;

    public final MediaCodec codec;

    /**
     * Track duration in milliseconds, 0 when the format carries none.
     */
    public final long durationMs;

    /**
     * The surface the decoder is configured onto, null while it is not configured.
     */
    public Surface surface;

    public TrackExtractor(MediaExtractor extractor, MediaFormat format) throws IOException {
        this.extractor = extractor;
        this.format = format;
        this.durationMs = format.containsKey(MediaFormat.KEY_DURATION)
                ? format.getLong(MediaFormat.KEY_DURATION) / 1000L : 0L;
        this.codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
    }

    /**
     * Unconfigures the decoder so that it can be configured onto another surface.
     */
    public void detachSurface() {
        if (surface != null) {
            codec.stop();
            surface = null;
        }
    }

    /**
     * Releases the extractor; the decoder is released by the owner.
     */
    public void close() {
        detachSurface();
        extractor.release();
    }
}
