/*
 * Routes encoder output into SimpleRecorder's muxer. Output that arrives before the muxer starts
 * is parked in the recorder's pending lists, and each format change is stored. Once the video
 * format is known, along with the audio format when there is an audio encoder, the tracks are
 * added, the muxer starts, recording is set and the parked buffers are flushed.
 */
package media.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.util.LinkedList;

public final class RecorderListener implements EncoderListener {
    public final SimpleRecorder recorder;

    public RecorderListener(SimpleRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onError(MediaEncoder e, Exception ex) {
        // Errors are only logged.
        Log.w("HWMediaRecorder", "onError: " + e + ", " + ex.getMessage());
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onOutputBufferAvailable(BaseEncoder encoder, int index, MediaCodec.BufferInfo info) {
        SimpleRecorder recorder = this.recorder;
        // While recording, each buffer goes straight to the queue for its kind.
        if(recorder.recording) {
            if(encoder.isVideo()) recorder.queueVideoOutput(index, info);
            else recorder.queueAudioOutput(index, info);
        } else {
            Log.w("HWMediaRecorder", "onOutputBufferAvailable: cache buffer " + encoder + ", " + info);
            if(encoder.isVideo()) {
                recorder.pendingVideoIndices.add(index);
                recorder.pendingVideoInfos.add(info);
            } else {
                recorder.pendingAudioIndices.add(index);
                recorder.pendingAudioInfos.add(info);
            }
        }
    }

    @Override
    public void onOutputFormatChanged(BaseEncoder encoder, MediaFormat mf) {
        boolean isVideo = encoder.isVideo();
        SimpleRecorder recorder = this.recorder;
        if(isVideo) {
            // A track index that is already set, or an active recording, means this format came
            // too late, which throws.
            if(recorder.videoIndex >= 0 || recorder.recording)
                throw new IllegalStateException("out format already changed!");
            recorder.videoFormat = mf;
        } else {
            if(recorder.audioIndex >= 0 || recorder.recording)
                throw new IllegalStateException("out format already changed!");
            recorder.audioFormat = mf;
        }

        if(!recorder.recording && recorder.videoFormat != null &&
                (recorder.audioEncoder == null || recorder.audioFormat != null)) {
            // start muxer
            recorder.videoIndex = recorder.muxer.addTrack(recorder.videoFormat);
            // -1 marks that there is no audio track when there is no audio encoder.
            recorder.audioIndex = recorder.audioEncoder == null ? -1 :
                    recorder.muxer.addTrack(recorder.audioFormat);
            recorder.muxer.start();
            recorder.recording = true;

            LinkedList<Integer> vi = recorder.pendingVideoIndices,
                    ai = recorder.pendingAudioIndices;
            // 输出队列的数据入队
            if(!vi.isEmpty() || !ai.isEmpty()) {
                MediaCodec.BufferInfo info;
                Integer ii;
                // Infos and indices are polled as pairs in arrival order, all video before any
                // audio; parked audio is skipped when there is no audio encoder.
                while((info = recorder.pendingVideoInfos.poll()) != null) {
                    if((ii = vi.poll()) != null) recorder.queueVideoOutput(ii, info);
                }
                if(recorder.audioEncoder != null) {
                    while((info = recorder.pendingAudioInfos.poll()) != null) {
                        if((ii = ai.poll()) != null) recorder.queueAudioOutput(ii, info);
                    }
                }
            }
        }
    }
}
