/*
 * Adapter that forwards each MediaCodec callback to the owning encoder's listener, adding the
 * encoder so one listener can serve several encoders. It relies on the listener being set, and
 * BaseEncoder attaches this callback only in that case.
 */
package media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import androidx.annotation.NonNull;

public final class EncoderCallback extends MediaCodec.Callback {

    public final BaseEncoder encoder;

    public EncoderCallback(BaseEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        // The input buffer index is not passed on; the listener only hears onReset.
        encoder.listener.onReset();
    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index,
                                        @NonNull MediaCodec.BufferInfo info) {
        encoder.listener.onOutputBufferAvailable(encoder, index, info);
    }

    @Override
    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec
            .CodecException e) {
        encoder.listener.onError(encoder, e);
    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec,
                                      @NonNull MediaFormat format) {
        encoder.listener.onOutputFormatChanged(encoder, format);
    }
}
