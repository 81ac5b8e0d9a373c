/*
 * Worker-thread loop for MicAudioEncoder, driven by message codes: 0 prepares the codec, 1 reads
 * or feeds input, 2 drains output, 3 returns one output buffer, 4 stops and 5 releases. Listener
 * callbacks are posted as runnables to the encoder's eventHandler, so they run on the thread that
 * called startRecording. New input is scheduled only while at most one output is still held by the
 * listener. A message whose obj is SYNC_LOCK releases the semaphore once handled, so a caller can
 * block until that message has run.
 */
package media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import device.control.MicController;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

public final class EncoderHandler extends Handler {

    public final MicAudioEncoder audio;
    /**
     * Indices passed to the listener and awaiting a message 3; only the size of this list matters
     * for throttling.
     */
    public final LinkedList<Integer> pendingOutputs = new LinkedList<>();
    /**
     * BufferInfo objects left over from dequeues that returned no buffer, reused on the next
     * drain.
     */
    public final LinkedList<MediaCodec.BufferInfo> freeInfos = new LinkedList<>();
    public final int retryDelayMs;
    public final Semaphore lock;
    public ByteBuffer pcmBuffer;

    public EncoderHandler(MicAudioEncoder audio, Looper looper) {
        super(looper);
        this.audio = audio;
        // Integer division, so sampleRate must be nonzero; at 44100 Hz this is 46, at 48000 Hz it
        // is 42.
        this.retryDelayMs = 2048000 / audio.sampleRate;
        this.lock = new Semaphore(0);
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                // A failure is reported to the listener on the event thread instead of being
                // thrown, and the SYNC_LOCK release below still runs, so the waiting caller wakes
                // either way.
                try {
                    audio.encoder.prepare();
                } catch(Exception e) {
                    e.printStackTrace();
                    Handler eventHandler = audio.eventHandler;
                    Message.obtain(eventHandler, () -> audio.listener.onError(audio, e)).sendToTarget();
                }
                break;
            case 1:
                if(audio.stopped.get()) break;
                synchronized(audio) {
                    if(!audio.endOfStream && audio.recorder != null) {
                        if(audio.pcmQueue != null) audio.pcmQueue.poll();
                        int bufSiz = (audio.mode == 2 || audio.mode == 1) ? 4096 / 2 : 4096;
                        if(pcmBuffer == null) pcmBuffer = ByteBuffer.allocateDirect(bufSiz);
                        pcmBuffer.position(0);
                        pcmBuffer.limit(bufSiz);
                        audio.recorder.read(pcmBuffer, bufSiz);
                        // Removing first keeps at most one read message pending.
                        removeMessages(1);
                        sendEmptyMessageDelayed(1, 10);
                    } else {
                        // A timeout of 0 makes the dequeue non-blocking; a filled buffer is
                        // followed by a drain.
                        int index = audio.encoder.codec.dequeueInputBuffer(0);
                        if(index >= 0) {
                            MicAudioEncoder.readInput(audio, index);
                            if(!audio.stopped.get()) sendEmptyMessage(2);
                        } else {
                            sendEmptyMessageAtTime(1, retryDelayMs);
                        }
                    }
                }
                break;
            case 2:
                for(;;) {
                    if(audio.stopped.get()) break;
                    MediaCodec.BufferInfo info = freeInfos.poll();
                    if(info == null) info = new MediaCodec.BufferInfo();
                    int index = audio.encoder.codec.dequeueOutputBuffer(info, 1);
                    // This code is negative, so the index check below also ends the loop right
                    // after the change is reported.
                    if(index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        Handler eventHandler = audio.eventHandler;
                        BaseEncoder encoder = audio.encoder;
                        MediaFormat format = encoder.codec.getOutputFormat();
                        Message.obtain(eventHandler,
                                () -> audio.listener.onOutputFormatChanged(encoder, format)).sendToTarget();
                    }
                    if(index < 0) {
                        info.set(0, 0, 0, 0);
                        freeInfos.offer(info);
                        break;
                    }
                    pendingOutputs.offer(index);
                    Handler eventHandler = audio.eventHandler;
                    AacEncoder encoder = audio.encoder;
                    // Copy for the lambda, since info is assigned more than once per pass.
                    MediaCodec.BufferInfo outInfo = info;
                    Message.obtain(eventHandler,
                            () -> audio.listener.onOutputBufferAvailable(encoder, index, outInfo)).sendToTarget();
                }
                scheduleInput();
                break;
            case 3:
                audio.encoder.codec.releaseOutputBuffer(msg.arg1, false);
                // poll drops the head whatever index arg1 held, so only the count stays exact.
                pendingOutputs.poll();
                scheduleInput();
                break;
            case 4:
                if(audio.mode == 1 || audio.mode == 2) {
                    MicController.INSTANCE.listener = null;
                }
                if(audio.recorder != null) audio.recorder.stop();
                if(audio.encoder.codec != null) audio.encoder.codec.stop();
                break;
            case 5:
                if(audio.recorder != null) {
                    audio.recorder.release();
                    audio.recorder = null;
                }
                if(audio.pcmQueue != null) {
                    audio.pcmQueue.clear();
                    audio.pcmQueue = null;
                }
                if(audio.encoder.codec != null) {
                    audio.encoder.codec.release();
                    audio.encoder.codec = null;
                }
                break;
            default: break;
        }
        // Compared by reference; it matches the literal sent by startRecording because identical
        // string literals are interned.
        if(msg.obj == "SYNC_LOCK") lock.release();
    }

    /**
     * Stops the mic on this thread. The next read then finds the recorder stopped and queues an
     * empty end-of-stream buffer, so the codec drains what it holds and ends the track.
     */
    public void requestStop() {
        post(() -> {
            if(audio.recorder != null) audio.recorder.stop();
        });
    }

    public void scheduleInput() {
        // Time 0 is already past, so the read message is due at once.
        if(pendingOutputs.size() <= 1 && !audio.stopped.get()) {
            removeMessages(1);
            sendEmptyMessageAtTime(1, 0);
        }
    }
}
