/*
 * Records microphone PCM with AudioRecord and feeds it to an AAC encoder, doing all codec work on
 * its own HandlerThread through EncoderHandler. The constructor starts that thread.
 * startRecording, called on a looper thread, opens and starts the recorder, makes that looper the
 * event thread for listener callbacks, then blocks until the worker has prepared the codec.
 * readInput fills and queues one codec input buffer, replacing or mixing the mic data with queued
 * PCM in modes 1 and 2, and stamps it from the ts cache. The stopped flag halts reading, draining
 * and rescheduling.
 */
package media.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseLongArray;

import androidx.annotation.NonNull;

import app.camera4.SyncLock;

import device.control.MicController;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MicAudioEncoder implements MediaEncoder {

    public final AacEncoder encoder;
    public Handler eventHandler;
    /**
     * bytesPerSecond is samples per second across all channels, not bytes; in readInput the factor
     * 8000000 together with the shift by 4 accounts for the 2 bytes per sample.
     */
    public final int mode, sampleRate, bytesPerSecond, channelConfig;
    /**
     * Maps a read size divided by 16 to its duration in µs, and also holds the next expected
     * timestamp.
     */
    public final SparseLongArray ts = new SparseLongArray(2);
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public AudioRecord recorder;
    public byte[] pcmBuf;
    public ConcurrentLinkedQueue<byte[]> pcmQueue;
    public boolean endOfStream = false;

    public final HandlerThread thread;
    public final EncoderHandler handler;

    public EncoderListener listener;

    public MicAudioEncoder(@NonNull AudioConfig config) {
        this.encoder = new AacEncoder(config);
        this.mode = config.mode;
        this.sampleRate = config.sampleRate;
        this.bytesPerSecond = this.sampleRate * config.channelCount;
        this.channelConfig = (config.channelCount == 2) ?
                AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;

        this.thread = new HandlerThread("MicAudioEncoder");
        this.thread.start();
        this.handler = new EncoderHandler(this, this.thread.getLooper());
    }

    public final void startRecording() {
        if(Looper.myLooper() == null)
            throw new IllegalStateException("should prepare in looper");
        AudioRecord audioRecorder = null;
        int minBuf = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code on failure, so only a positive size leads
        // to a recorder, which is built with twice that size.
        if(minBuf > 0) {
            try {
                AudioRecord candidate =
                        new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate,
                                channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBuf * 2);
                // The constructor can return an uninitialized recorder; such a recorder is
                // released, not kept.
                if(candidate.getState() != AudioRecord.STATE_UNINITIALIZED)
                    audioRecorder = candidate;
                else
                    candidate.release();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if(audioRecorder == null) {
            SyncLock.log("handleMessage: could not create audio recorder");
            throw new IllegalStateException("could not create audio recorder");
        }
        audioRecorder.startRecording();
        this.recorder = audioRecorder;

        if(mode == 1 || mode == 2) {
            MicController.INSTANCE.listener = this;
        }

        // message handler
        this.eventHandler = new Handler(Looper.myLooper());

        // The SYNC_LOCK tag makes the worker release the semaphore after prepare, whether it
        // succeeds or fails; if the wait is interrupted, this method returns without waiting.
        this.handler.obtainMessage(0, "SYNC_LOCK").sendToTarget();
        try {
            this.handler.lock.acquire();
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void readInput(MicAudioEncoder audio, int index) {
        if(index >= 0 && !audio.stopped.get()) {
            AudioRecord recorder = audio.recorder;
            if(recorder == null) throw new NullPointerException("null mic audio recorder");
            // A stopped recorder turns this read into an empty end-of-stream buffer.
            boolean eos = recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
            AacEncoder encoder = audio.encoder;
            ByteBuffer buffer = encoder.codec.getInputBuffer(index);
            int pos = buffer.position(),
                    mode = audio.mode;
            if(mode == 2 || mode == 1)
                buffer.limit(2048);
            int limit = buffer.limit();
            int read;
            if(!eos) {
                read = recorder.read(buffer, limit);
                // modes 1 and 2 replace the input with queued PCM; mode 2 averages it with the mic data
                if((mode == 2 || mode == 1) && audio.pcmQueue != null) {
                    long _ts = audio.ts.get(read >> 4, -1);
                    // When this read size has no cached duration yet, a backlog of more than two
                    // chunks is trimmed by dropping the oldest, leaving the two newest.
                    if(audio.pcmQueue.size() > 2 && _ts == -1) {
                        while(audio.pcmQueue.size() > 2) audio.pcmQueue.poll();
                    }
                    byte[] pcm = audio.pcmQueue.poll();
                    if(pcm != null) {
                        if(mode == 2) {
                            if(audio.pcmBuf == null) audio.pcmBuf = new byte[2048];
                            buffer.position(pos);
                            byte[] t1 = audio.pcmBuf;
                            // Copies the mic bytes just read out of the codec buffer into pcmBuf.
                            buffer.get(t1, pos, t1.length);
                            short mix;
                            // Samples are 16-bit little-endian; each pair is averaged in int, so
                            // the sum cannot overflow: 1000 and -200 give 400.
                            for(int i = 0; i < pcm.length / 2; i++) {
                                // 数据是byte, 需要转换为short
                                short s1 = (short) (pcm[i * 2] & 0xff | (pcm[i * 2 + 1] & 0xff) << 8);
                                short s2 = (short) (t1[i * 2] & 0xff | (t1[i * 2 + 1] & 0xff) << 8);
                                // mix
                                mix = (short) ((s1 + s2) / 2);
                                pcm[i * 2] = (byte) (mix & 0xff);
                                pcm[i * 2 + 1] = (byte) ((mix & 0xff00) >> 8);
                            }
                        }
                        // The queued chunk overwrites the buffer. put copies limit bytes from pcm,
                        // so a chunk must hold at least that many bytes past pos, and the queued
                        // length stays read, the mic byte count.
                        buffer.clear();
                        buffer.position(pos);
                        buffer.put(pcm, pos, limit);
                        buffer.position(pos);
                        buffer.limit(limit);
                    }
                }
                // A negative error code from read is queued as an empty buffer.
                if(read < 0) read = 0;
            } else {
                read = 0;
            }
            // duration of the data read, cached per size
            int size = (read >> 4);
            long chunkUs = audio.ts.get(size, -1);
            if(chunkUs == -1) {
                // For example, a read of 4096 gives size 256, and at 88200 that is 256 * 8000000 /
                // 88200 = 23219 µs.
                chunkUs = size * 8000000L / audio.bytesPerSecond;
                audio.ts.put(size, chunkUs);
            }
            // Stamps the start of the chunk: now minus its duration.
            long timeUs = SystemClock.elapsedRealtimeNanos() / 1000 - chunkUs;
            // key -1 holds the expected timestamp of the next buffer
            long timePrev = audio.ts.get(-1, -1);
            if(timePrev == -1) {
                timePrev = timeUs;
            }
            // A stamp less than two chunks past the expected one snaps to it, which keeps steady
            // reads evenly spaced. With chunk 23219, expected 1000000 and stamp 1030000, the gap
            // of 30000 is under 46438, so 1000000 is used and 1023219 is expected next.
            if(timeUs - timePrev < (chunkUs << 1)) {
                timeUs = timePrev;
            }
            audio.ts.put(-1, chunkUs + timeUs);
            encoder.codec.queueInputBuffer(index, pos, read, timeUs,
                    eos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : MediaCodec.BUFFER_FLAG_KEY_FRAME);
        }
    }
}
