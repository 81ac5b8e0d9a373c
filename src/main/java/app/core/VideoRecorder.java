package app.core;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * State of a hardware video recording that EncoderRunnable works on: the video and audio encoders
 * with their output infos and muxer tracks, the microphone AudioRecord and its read buffer, the
 * audio timestamps, and the locks and flags by which the drains and the audio reader meet.
 */
public final class VideoRecorder {
    public MediaCodec videoEncoder;
    public MediaCodec audioEncoder;
    public final MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
    public final MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();
    public MediaMuxer muxer;
    public int videoTrackIndex = -1;
    public int audioTrackIndex = -1;

    public AudioRecord audioRecord;
    public ByteBuffer audioBuffer;
    public int audioBytesPerSecond;
    public long audioPts;
    public long firstNanos;
    public long startNanos;

    public final Object bufferLock = new Object();
    public final Object stopLock = new Object();
    public volatile boolean audioStarted;
    public volatile boolean audioRunning;
    public volatile boolean videoRunning;
    public volatile boolean audioWaitPending;
    public volatile boolean videoWaitPending;
    public volatile boolean audioEosSent;
    public volatile boolean videoEosSent;
    public volatile boolean firstFrameWritten;
    public volatile boolean endRequested;

    /**
     * Queues length bytes of data on the encoder with the given pts, waiting (1000 µs a try) until
     * an input buffer is free. A length of 0 or less queues the end of the stream.
     */
    public static void queueInput(MediaCodec encoder, ByteBuffer data, int length, long presentationTimeUs) {
        if (encoder == null) {
            return;
        }
        int index;
        do {
            index = encoder.dequeueInputBuffer(1000);
        } while (index < 0);
        ByteBuffer inputBuffer = encoder.getInputBuffer(index);
        inputBuffer.clear();
        if (length > 0) {
            data.position(0);
            data.limit(length);
            inputBuffer.put(data);
            encoder.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
        } else {
            encoder.queueInputBuffer(index, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }
}
