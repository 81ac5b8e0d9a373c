package codec;

import com.solvifen.swiss.jni.CodecType;
import com.solvifen.swiss.provide.domain.AudioFrame;

/**
 * The audio codec side of the microphone pipeline: picks the codec and stream format, decodes
 * frames, reports the decoder's status and position, and releases it.
 */
public interface CodecHandler {
    void setCodec(CodecType codecType, int frameSize, int channels);

    void setSampleRate(int sampleRate, int channelCount);

    int decodeFrame(AudioFrame audioFrame);

    byte[] decode(byte[] data);

    int getStatusCode();

    long getPosition();

    void release();
}
