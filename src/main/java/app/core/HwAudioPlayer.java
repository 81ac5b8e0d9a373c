/*
 * Plays a compressed audio file or app asset by decoding it with MediaCodec and feeding a decode
 * loop on its own handler thread. Callers pick a source with setFileSource or setAssetSource, then
 * call prepare. prepare finds the first audio track, configures and starts the decoder, starts the
 * thread, and copies the stream parameters into fields. start then posts the loop (TargetRunnable
 * kind 2). The prepared and playing flags change under lock, and the other flags are read by that
 * loop.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import audio.AudioDecoderState;

import com.google.firebase.messaging.TargetRunnable;

import java.nio.ByteBuffer;

public final class HwAudioPlayer {
    public HandlerThread decodeThread;
    public String sourcePath;
    public Context context;
    public int bufferSize;
    public int sampleRate;
    public int bitDepth;
    public int channelCount;
    public int channelMask;
    public AudioDecoderState audioDecoder;
    public int bitrate;
    /**
     * Created by prepare on decodeThread's looper; it stays null if prepare finds no audio track,
     * so start then throws NullPointerException.
     */
    public Handler playbackHandler;
    public AppController appController;

    /**
     * Guards prepared and playing, and is the monitor that unmarkPrepared notifies.
     */
    public final Object lock = new Object();
    /**
     * 0 reads sourcePath as a file path, 1 as an asset name opened through context.
     */
    public int sourceType = 0;
    public long startTime = 0L;
    public long pausedTime = 0L;
    public boolean playing = false;
    public boolean prepared = false;
    public boolean paused = false;
    public boolean released = false;
    public boolean stopRequested = false;
    // Read by the decode loop (TargetRunnable kind 2): rewind to the start, start over at the end, write PCM
    // to the AudioTrack, and hand each frame to pcmListener with timestamps counted in pcmTimeUs.
    public boolean restartRequested = false;
    public boolean looping = false;
    public boolean audioOutputEnabled = true;
    public long pcmTimeUs = 0L;
    public PcmListener pcmListener;

    /** Receives decoded PCM in chunks. */
    public interface PcmListener {
        void onPcmData(byte[] data, int size, long timestampUs);
    }

    public final void markPrepared() {
        synchronized (lock) {
            prepared = true;
        }
    }

    /**
     * Clears the flag before notifyAll, so threads woken from lock.wait see prepared as false.
     */
    public final void unmarkPrepared() {
        synchronized (lock) {
            prepared = false;
            lock.notifyAll();
        }
    }

    public final boolean isPrepared() {
        return prepared;
    }

    /**
     * quitSafely lets messages already due on the thread run before its looper stops.
     */
    public final void release() {
        HandlerThread handlerThread = decodeThread;
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    /**
     * playing is set before the decode runnable is posted to the playback thread.
     */
    public final void start() {

        synchronized (lock) {
            playing = true;
            playbackHandler.post(new TargetRunnable(this, 2));
        }
    }

    /**
     * Only clears playing under lock.
     */
    public final void stop() {

        synchronized (lock) {
            playing = false;
        }
    }

    public final void requestStop() {
        stopRequested = true;
    }

    public final void setFileSource(String path) {
        sourceType = 0;
        sourcePath = path;
    }

    /**
     * The Context is kept for prepare, which opens the asset through its AssetManager.
     */
    public final void setAssetSource(Context context, String path) {
        sourceType = 1;
        this.context = context;
        sourcePath = path;
    }

    /**
     * Must follow setFileSource or setAssetSource. If no audio track can be opened, audioDecoder
     * stays null, an error is logged, and no codec, thread or handler is set up.
     */
    public final void prepare() {
        int type = sourceType;
        AudioDecoderState audioDecoderState = null;

        MediaExtractor mediaExtractor = new MediaExtractor();
        if (type == 1) {
            Context context = this.context;
            String assetPath = sourcePath;
            AssetFileDescriptor fd = null;
            try {
                fd = context.getAssets().openFd(assetPath);
                // A negative declared length means the length is unknown, so the whole descriptor
                // is read; otherwise only the asset's slice of the packed file is read.
                if (fd.getDeclaredLength() < 0) {
                    mediaExtractor.setDataSource(fd.getFileDescriptor());
                } else {
                    mediaExtractor.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
                }
                int track = 0;
                while (true) {
                    if (track >= mediaExtractor.getTrackCount()) {
                        break;
                    }
                    MediaFormat trackFormat = mediaExtractor.getTrackFormat(track);
                    String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                    // The first track whose MIME type begins with audio/ gets a matching decoder,
                    // and any later tracks are ignored.
                    if (mime.startsWith("audio/")) {
                        mediaExtractor.selectTrack(track);
                        MediaCodec decoder = MediaCodec.createDecoderByType(mime);
                        audioDecoderState = new AudioDecoderState(mediaExtractor, decoder, trackFormat);
                        break;
                    }
                    track++;
                }
                // The asset is no longer needed once the data source is set. Without an audio
                // track the extractor is no longer needed either.
                try {
                    fd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (audioDecoderState == null) {
                    mediaExtractor.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the descriptor, if opened, is closed and the extractor released.
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }
                mediaExtractor.release();
            }
        } else {
            String filePath = sourcePath;
            try {
                mediaExtractor.setDataSource(filePath);
                int track = 0;
                while (true) {
                    if (track >= mediaExtractor.getTrackCount()) {
                        break;
                    }
                    MediaFormat trackFormat = mediaExtractor.getTrackFormat(track);
                    String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                    Log.d("AudioDecoder", "createAudioDecoder: " + track + ", " + mime);
                    // The file branch tests contains rather than startsWith, and logs each track
                    // it inspects.
                    if (mime.contains("audio/")) {
                        mediaExtractor.selectTrack(track);
                        MediaCodec decoder = MediaCodec.createDecoderByType(mime);
                        audioDecoderState = new AudioDecoderState(mediaExtractor, decoder, trackFormat);
                        break;
                    }
                    track++;
                }
                if (audioDecoderState == null) {
                    mediaExtractor.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mediaExtractor.release();
            }
        }
        audioDecoder = audioDecoderState;
        // Stops here without a decoder, leaving decodeThread and playbackHandler null.
        if (audioDecoderState == null) {
            Log.e("HWAudioPlayer", "prepare: null audioDecoder!!");
            return;
        }
        MediaFormat format = audioDecoderState.format;
        // getInteger throws if the format lacks sample rate or channel count. Bit rate is optional.
        audioDecoderState.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        audioDecoderState.channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
            audioDecoderState.bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE);
        }

        // Any count other than 2 plays as mono; for example, a 6-channel track gets
        // CHANNEL_OUT_MONO.
        if (audioDecoderState.channelCount == 2) {
            audioDecoderState.channelMask = AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            audioDecoderState.channelMask = AudioFormat.CHANNEL_OUT_MONO;
        }
        
        int minBufferSize = AudioTrack.getMinBufferSize(audioDecoderState.sampleRate, audioDecoderState.channelMask, audioDecoderState.encoding);
        // Only the padded size below is kept. For example, 3528 becomes 3528 + (2048 - 1480) =
        // 4096, while an exact multiple such as 4096 still gains 2048, giving 6144.
        audioDecoderState.bufferSize = minBufferSize;
        // Pad the buffer size up to a multiple of 2048.
        audioDecoderState.bufferSize = (2048 - (minBufferSize % 2048)) + minBufferSize;
        Log.d("AudioDecoder", "initDecoder: minByteSize = " + audioDecoderState.bufferSize);
        // The direct buffer and KEY_MAX_INPUT_SIZE both use the padded size.
        audioDecoderState.buffer = ByteBuffer.allocateDirect(audioDecoderState.bufferSize);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, audioDecoderState.bufferSize);
        MediaCodec mediaCodec = audioDecoderState.codec;
        // Configured with no surface, no crypto and no encode flag, so the codec runs as a plain
        // audio decoder; it is started before the decode thread exists.
        mediaCodec.configure(format, null, null, 0);
        mediaCodec.start();
        
        // The thread and its handler exist only after a successful prepare, which is why start
        // must come after it.
        decodeThread = new HandlerThread("HWAudioPlayer");
        decodeThread.start();
        playbackHandler = new Handler(decodeThread.getLooper());

        // Mirrors the decoder's stream parameters into the player's own fields.
        AudioDecoderState decoderState = audioDecoder;
        bufferSize = decoderState.bufferSize;
        sampleRate = decoderState.sampleRate;
        bitDepth = decoderState.encoding;
        channelCount = decoderState.channelCount;
        channelMask = decoderState.channelMask;
        bitrate = decoderState.bitrate;
        
        Log.d("HWAudioPlayer", "prepare: " + sampleRate + ", " + bitDepth + ", " + channelCount + "," + channelMask);
        int rate = sampleRate;
        int channels = channelCount;
        int dataBits = 0;
        // bitDepth holds an AudioFormat encoding constant, not bits: ENCODING_PCM_32BIT (22),
        // ENCODING_PCM_16BIT (2) and ENCODING_PCM_8BIT (3) map to 32, 16 and 8 bits; any other
        // encoding gives 0.
        if (bitDepth == 22) {
            dataBits = 32;
        } else {
            if (bitDepth == 2) {
                dataBits = 16;
            } else {
                if (bitDepth == 3) {
                    dataBits = 8;
                }
            }
        }
        // Bytes per second of the decoded PCM stream.
        int byteRate = (((rate * channels) * dataBits) / 8);
    }
}
