package app.media2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One MP4 MediaMuxer shared by the editor's video and audio encoders. The muxer starts once every
 * registered encoder has added its track and asked to start, and stops when the last one stops.
 */
public final class MuxerWrapper {
    private final MediaMuxer muxer;
    public MediaEncoder videoEncoder;
    public MediaEncoder audioEncoder;
    private int encoderCount;
    private int startedCount;
    private boolean started;

    public MuxerWrapper(String outputPath) throws IOException {
        this.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /** Called by the MediaEncoder constructor; one video and one audio encoder at most. */
    void addEncoder(MediaEncoder encoder) {
        if (encoder instanceof VideoEncoder) {
            if (videoEncoder != null) {
                throw new IllegalArgumentException("Video encoder already added.");
            }
            videoEncoder = encoder;
        } else if (encoder instanceof AudioEncoder) {
            if (audioEncoder != null) {
                throw new IllegalArgumentException("Audio encoder already added.");
            }
            audioEncoder = encoder;
        } else {
            throw new IllegalArgumentException("unsupported encoder");
        }
        encoderCount = (videoEncoder != null ? 1 : 0) + (audioEncoder != null ? 1 : 0);
    }

    synchronized int addTrack(MediaFormat format) {
        if (started) {
            throw new IllegalStateException("muxer already started");
        }
        return muxer.addTrack(format);
    }

    /** True once every encoder has asked to start and the muxer runs. */
    synchronized boolean start() {
        startedCount++;
        if (encoderCount > 0 && startedCount == encoderCount) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return started;
    }

    synchronized boolean isStarted() {
        return started;
    }

    /** Stops and releases the muxer when the last started encoder stops. */
    synchronized void stop() {
        startedCount--;
        if (encoderCount > 0 && startedCount <= 0) {
            try {
                muxer.stop();
            } finally {
                muxer.release();
                started = false;
            }
        }
    }

    synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (startedCount > 0) {
            muxer.writeSampleData(trackIndex, data, info);
        }
    }
}
