package media.encoder;

import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Semaphore;

/**
 * Runs a SimpleRecorder's steps on its own thread. what: 1 start (muxer and encoders), 2 stop
 * (end of input), 3 finish (the video track has ended: stop and release everything). A message
 * whose obj is "SYNC_LOCK" wakes the thread waiting in {@link #sendCommand}.
 */
public final class RecorderHandler extends Handler {

    public final SimpleRecorder recorder;
    public final Semaphore lock = new Semaphore(0);
    /** Set when the start step threw; error holds what it threw. */
    public boolean failed;
    public Exception error;

    public RecorderHandler(SimpleRecorder recorder, Looper looper) {
        super(looper);
        this.recorder = recorder;
    }

    /**
     * Posts step what and blocks the caller until it has run. If interrupted, it returns without
     * waiting.
     */
    public void sendCommand(int what) {
        obtainMessage(what, "SYNC_LOCK").sendToTarget();
        try {
            lock.acquire();
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                failed = false;
                error = null;
                try {
                    SimpleRecorder.startMuxer(recorder);
                    recorder.RUNNING.set(true);
                } catch(Exception e) {
                    failed = true;
                    error = e;
                }
                break;
            case 2:
                SimpleRecorder.signalEndOfInput(recorder);
                // Once the muxer runs, the video track's end-of-stream sample posts step 3, which
                // finishes. A muxer that never started is finished here.
                if(!recorder.recording) finish();
                break;
            case 3:
                finish();
                break;
            default:
                break;
        }
        // The == comparison relies on both sides using the same interned "SYNC_LOCK" literal. Step
        // 3 comes from the video track, not from sendCommand, so it wakes only a waiting caller.
        if(msg.obj == "SYNC_LOCK" && (msg.what != 3 || lock.hasQueuedThreads())) lock.release();
    }

    private void finish() {
        recorder.RUNNING.set(false);
        recorder.recording = false;
        HwSurfaceEncoder video = recorder.videoEncoder;
        if(video != null) {
            video.stop();
            video.release();
            recorder.videoEncoder = null;
        }
        MicAudioEncoder audio = recorder.audioEncoder;
        if(audio != null) {
            // Stop, then release, on the mic thread.
            audio.handler.sendEmptyMessage(4);
            audio.handler.sendEmptyMessage(5);
            recorder.audioEncoder = null;
        }
        MediaMuxer muxer = recorder.muxer;
        if(muxer != null) {
            try {
                muxer.stop();
            } catch(IllegalStateException e) {
                // a muxer that never started has nothing to stop
                e.printStackTrace();
            }
            muxer.release();
            recorder.muxer = null;
        }
    }
}
