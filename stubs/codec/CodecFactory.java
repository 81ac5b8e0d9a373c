package codec;

import androidx.appcompat.widget.CodecParts;

import com.solvifen.swiss.jni.CodecType;

import decoder.AudioDecoder;

/**
 * Stand-in for the microphone SDK's audio codec factory. The SDK's decoders are native libraries
 * that are not part of this build, so no decoder can be made here: the factory keeps the stream
 * format (sample rate, frame size, channels) and the codec the frames call for, and on a change of
 * codec releases the decoder in use. With no decoder in {@link #codecHolder}, the audio adapter
 * reports none and passes no PCM on.
 */
public final class CodecFactory {
    public int sampleRate;
    public int frameSize;
    public int channels;
    /** decoder holds the decoder, a_5 a further part released with it, resampler the resampler. */
    public CodecParts codecHolder;
    /** The codec the last frames called for, or null before the first one. */
    public CodecType codecType;

    /**
     * Called for every frame whose header names a codec, so a request for the codec, frame size
     * and channel count already in use changes nothing.
     */
    public void createCodec(CodecType type, int frameSize, int channels) {
        if (type == codecType && frameSize == this.frameSize && channels == this.channels) {
            return;
        }
        codecType = type;
        this.frameSize = frameSize;
        this.channels = channels;
        if (codecHolder != null && codecHolder.decoder instanceof AudioDecoder) {
            ((AudioDecoder) codecHolder.decoder).release();
            codecHolder.decoder = null;
        }
    }
}
