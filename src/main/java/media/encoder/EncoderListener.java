package media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

/**
 * Receives an encoder's events: a free input buffer (onReset), an encoded output buffer, the
 * output format once known, and errors, each naming the encoder it comes from.
 */
public interface EncoderListener {
    void onReset();

    void onError(MediaEncoder encoder, Exception e);

    void onOutputBufferAvailable(BaseEncoder encoder, int index, MediaCodec.BufferInfo info);

    void onOutputFormatChanged(BaseEncoder encoder, MediaFormat format);
}
