package decoder;

import com.solvifen.swiss.provide.domain.AudioFrame;

/**
 * One decoder of the microphone's audio stream: it decodes frames to PCM, reports its status and
 * play position (-1 when unknown), and is released when the codec changes or the stream ends.
 */
public interface AudioDecoder {
    int decodeFrame(AudioFrame frame);

    byte[] decode(byte[] data);

    int getStatusCode();

    long getPosition();

    void release();
}
