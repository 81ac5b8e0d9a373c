package app.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

/**
 * What a codec is opened with: the codec to create (by its info's name), the format it is
 * configured for, the output surface (null for buffer output) and the crypto session (null for
 * clear content).
 */
public final class CodecConfig {
    public final MediaCodecInfo info;
    public final MediaFormat format;
    public final Surface surface;
    public final MediaCrypto crypto;

    public CodecConfig(MediaCodecInfo info, MediaFormat format, Surface surface, MediaCrypto crypto) {
        this.info = info;
        this.format = format;
        this.surface = surface;
        this.crypto = crypto;
    }
}
