package audio;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * State of one audio track being decoded: the extractor feeding it, its codec and format, the PCM
 * output parameters read from the format, and the flags the decode loop moves through.
 */
public final class AudioDecoderState {
    public final MediaExtractor extractor;
    public final MediaCodec codec;
    public final MediaFormat format;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public int sampleRate;
    public int channelCount;
    public int bitrate;
    public int channelMask;
    // MediaCodec audio decoders put out 16-bit PCM unless asked otherwise.
    public int encoding = AudioFormat.ENCODING_PCM_16BIT;
    public int bufferSize;
    // Holds the last decoded frame until it is played.
    public ByteBuffer buffer;

    public boolean inputEnded;
    public boolean outputEnded;
    public boolean frameReady;
    public boolean firstFrameAvailable;
    public long presentationTimeUs;

    public AudioDecoderState(MediaExtractor extractor, MediaCodec codec, MediaFormat format) {
        this.extractor = extractor;
        this.codec = codec;
        this.format = format;
    }
}
