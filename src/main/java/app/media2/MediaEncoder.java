package app.media2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Base of the editor's hardware encoders (AAC audio, surface video). Each encoder owns a drain
 * thread that moves encoded output into the shared MuxerWrapper whenever a frame is announced,
 * and that finishes the stream and releases the codec once recording is stopped.
 */
public abstract class MediaEncoder implements Runnable {
    private static final String TAG = "MediaEncoder";
    private static final long TIMEOUT_US = 10000L;

    public final int type;
    public RecorderListener listener;
    public MediaCodec codec;
    /** Muxer track of this encoder's output, -1 until the codec reports its format. */
    public int trackIndex = -1;
    /** True once this encoder's track is added and the muxer is asked to start. */
    public boolean started;
    /** True once end of stream was queued into the codec. */
    public boolean endOfStream;
    public volatile boolean capturing;
    public volatile boolean stopRequested;
    /** Presentation time of the last queued input chunk. */
    public long timestampUs;
    /** Length of one 1024-byte chunk of 44.1 kHz stereo 16-bit PCM, in microseconds. */
    public long timestampStep = 1024L * 1000000L / (44100L * 2L * 2L);

    private final Object sync = new Object();
    private final WeakReference<MuxerWrapper> muxer;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int drainRequests;
    private long lastOutputPtsUs;

    public MediaEncoder(int type, MuxerWrapper muxer, RecorderListener listener) {
        if (muxer == null) {
            throw new NullPointerException("MuxerWrapper is null");
        }
        this.type = type;
        this.muxer = new WeakReference<>(muxer);
        this.listener = listener;
        muxer.addEncoder(this);
        synchronized (sync) {
            new Thread(this, getClass().getSimpleName()).start();
            try {
                // Returns once the drain thread is running.
                sync.wait();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Creates and starts the codec; called before startRecording. */
    public abstract void prepare() throws IOException;

    /** Starts capturing; input timestamps count from now on the System.nanoTime clock. */
    public void startRecording() {
        synchronized (sync) {
            capturing = true;
            stopRequested = false;
            timestampUs = System.nanoTime() / 1000L;
            sync.notifyAll();
        }
    }

    /** Asks the drain thread to finish the stream and release the encoder. */
    public void stopRecording() {
        synchronized (sync) {
            if (!capturing || stopRequested) {
                return;
            }
            stopRequested = true;
            sync.notifyAll();
        }
    }

    /**
     * Announces new input so the drain thread pulls the encoded output; false when not
     * capturing or stopping.
     */
    public boolean notifyFrame() {
        synchronized (sync) {
            if (!capturing || stopRequested) {
                return false;
            }
            drainRequests++;
            sync.notifyAll();
        }
        return true;
    }

    @Override
    public void run() {
        synchronized (sync) {
            stopRequested = false;
            drainRequests = 0;
            sync.notify();
        }
        while (true) {
            boolean stop;
            boolean drain;
            synchronized (sync) {
                stop = stopRequested;
                drain = drainRequests > 0;
                if (drain) {
                    drainRequests--;
                }
            }
            if (stop) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (drain) {
                drain();
            } else {
                synchronized (sync) {
                    try {
                        if (!stopRequested && drainRequests == 0) {
                            sync.wait();
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
        Log.d(TAG, "Encoder thread exiting");
        synchronized (sync) {
            stopRequested = true;
            capturing = false;
        }
    }

    /**
     * Queues one chunk of raw input at the given presentation time; a length of 0 or less queues
     * end of stream.
     */
    public void encode(ByteBuffer buffer, long presentationTimeUs, int length) {
        if (!capturing) {
            return;
        }
        while (capturing) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer input = codec.getInputBuffer(index);
                input.clear();
                if (buffer != null) {
                    input.put(buffer);
                }
                if (length <= 0) {
                    endOfStream = true;
                    codec.queueInputBuffer(index, 0, 0, presentationTimeUs,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    codec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
                }
                break;
            }
        }
    }

    /** Ends the input; encoders fed through a surface override this. */
    protected void signalEndOfInputStream() {
        encode(null, timestampUs += timestampStep, 0);
    }

    /** Writes every encoded buffer the codec has ready into the muxer. */
    protected void drain() {
        if (codec == null) {
            return;
        }
        MuxerWrapper muxerWrapper = muxer.get();
        if (muxerWrapper == null) {
            Log.w(TAG, "muxer is unexpectedly null");
            return;
        }
        int idleTries = 0;
        while (capturing) {
            int status = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Keeps waiting at the end of the stream until the codec hands out its last buffer.
                if (!endOfStream && ++idleTries > 5) {
                    break;
                }
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (started) {
                    throw new IllegalStateException("format changed twice");
                }
                MediaFormat format = codec.getOutputFormat();
                trackIndex = muxerWrapper.addTrack(format);
                started = true;
                if (!muxerWrapper.start()) {
                    // The muxer starts once every encoder has added its track.
                    synchronized (muxerWrapper) {
                        while (!muxerWrapper.isStarted()) {
                            try {
                                muxerWrapper.wait(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (status >= 0) {
                ByteBuffer output = codec.getOutputBuffer(status);
                if (output == null) {
                    throw new IllegalStateException("encoderOutputBuffer " + status + " was null");
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config went to the muxer with the output format.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0) {
                    idleTries = 0;
                    if (!started) {
                        throw new IllegalStateException("drain: muxer hasn't started");
                    }
                    // The muxer rejects timestamps that go backwards.
                    if (bufferInfo.presentationTimeUs < lastOutputPtsUs) {
                        bufferInfo.presentationTimeUs = lastOutputPtsUs;
                    }
                    muxerWrapper.writeSampleData(trackIndex, output, bufferInfo);
                    lastOutputPtsUs = bufferInfo.presentationTimeUs;
                }
                codec.releaseOutputBuffer(status, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    capturing = false;
                    break;
                }
            }
        }
    }

    /**
     * Stops and frees the codec, stops this encoder's part of the muxer, then tells the listener
     * that the recording is finished.
     */
    public void release() {
        capturing = false;
        if (codec != null) {
            try {
                codec.stop();
                codec.release();
            } catch (Exception e) {
                Log.e(TAG, "failed releasing MediaCodec", e);
            }
            codec = null;
        }
        if (started) {
            MuxerWrapper muxerWrapper = muxer.get();
            if (muxerWrapper != null) {
                try {
                    muxerWrapper.stop();
                } catch (Exception e) {
                    Log.e(TAG, "failed stopping muxer", e);
                }
            }
            started = false;
        }
        if (listener != null) {
            try {
                listener.combineTracks(this);
            } catch (Exception e) {
                Log.e(TAG, "failed onStopped", e);
            }
        }
    }
}
