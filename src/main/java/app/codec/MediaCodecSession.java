package app.codec;

import android.media.MediaCodec;

/**
 * An opened codec used synchronously: the caller works on the started MediaCodec itself.
 */
public final class MediaCodecSession implements OpenedCodec {
    public final MediaCodec codec;

    public MediaCodecSession(MediaCodec codec) {
        this.codec = codec;
    }
}
