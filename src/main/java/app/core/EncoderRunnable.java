/*
 * Runs one of three worker loops for a recording session held in a shared VideoRecorder, chosen by
 * mode: 0 drains the video encoder into the muxer, 1 drains the audio encoder into the muxer, and
 * any other value reads microphone PCM into the audio encoder. The two drain loops meet on
 * bufferLock so the muxer starts only after the expected tracks are added. Each drain loop sets
 * its end-of-stream flag under stopLock and notifies it once its last sample is written. The
 * capture loop runs until it sees endRequested under stopLock.
 */
package app.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class EncoderRunnable implements Runnable {

    /**
     * Selects the loop run() executes: 0 video drain, 1 audio drain, anything else audio capture.
     */
    public final int mode;

    public final VideoRecorder recorder;

    public EncoderRunnable(VideoRecorder recorder, int mode) {
        this.mode = mode;
        this.recorder = recorder;
    }

    /**
     * Pulls encoded audio until an end-of-stream buffer is written, adding the audio track and
     * starting the muxer when the output format arrives.
     */
    private void drainAudioEncoder() {
        VideoRecorder recorder = this.recorder;

        Log.d("HWVideoRecorder", "handleAudioEncoder: ");

        ByteBuffer outputBuffer;
        while (!recorder.audioEosSent) {

            // Set before each dequeue and cleared only after a sample is written or the loop ends.
            recorder.audioWaitPending = true;
            // The timeout is 1,000 microseconds, so each pass blocks at most 1 ms before returning
            // INFO_TRY_AGAIN_LATER and looping.
            int __audioEncStatus = recorder.audioEncoder.dequeueOutputBuffer(recorder.audioBufferInfo, 1_000);

            if (__audioEncStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Log.d("HWVideoRecorder", "handleAudioEncoder: INFO_OUTPUT_BUFFERS_CHANGED");
            } else if (__audioEncStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.d("HWVideoRecorder", "handleAudioEncoder: INFO_OUTPUT_FORMAT_CHANGED");
                MediaFormat newFormat = recorder.audioEncoder.getOutputFormat();
                // MediaMuxer needs every track added before start(), so this waits for the video
                // thread to add its track and set audioStarted; the wait is a single call, not a
                // loop, and an interrupt falls through to addTrack.
                synchronized (recorder.bufferLock) {
                    if (!recorder.audioStarted)
                        try {
                            recorder.bufferLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    recorder.audioTrackIndex = recorder.muxer.addTrack(newFormat);
                    recorder.muxer.start();
                    // The video loop polls this flag before writing any sample, so setting it
                    // releases video writes.
                    recorder.videoRunning = true;
                    Log.d("HWVideoRecorder", "handleAudioEncoder: muxer track started, audioTrack " + recorder.audioTrackIndex);
                }
            } else if (__audioEncStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {

            } else if (__audioEncStatus < 0) {
                Log.d("HWVideoRecorder", "handleVideoEncoder: UNKNOWN " + __audioEncStatus);
            } else {

                if ((recorder.audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Drop codec config data
                    recorder.audioBufferInfo.size = 0;
                }

                // No wait on videoRunning is needed here, because this thread started the muxer
                // itself when the format arrived, which comes before any audio data buffer.
                outputBuffer = recorder.audioEncoder.getOutputBuffer(__audioEncStatus);
                recorder.muxer.writeSampleData(recorder.audioTrackIndex, outputBuffer, recorder.audioBufferInfo);
                recorder.audioEncoder.releaseOutputBuffer(__audioEncStatus, false);


                recorder.audioWaitPending = false;

                // The last sample is written before the flag is set, so waiters on stopLock see
                // audioEosSent only once all audio is in the muxer.
                if ((recorder.audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    synchronized (recorder.stopLock) {
                        recorder.audioEosSent = true;
                        Log.d("HWVideoRecorder", "handleAudioEncoder: audio eof!!!");
                        recorder.stopLock.notifyAll();
                        break;
                    }
                }
            }
        }
        // Covers exit through the loop condition, when audioEosSent was set elsewhere and the last
        // pass left the flag true.
        recorder.audioWaitPending = false;
    }

    /**
     * Pulls encoded video until end of stream; on the format change it adds the video track and
     * either hands muxer start to the audio thread or starts the muxer itself.
     */
    private void drainVideoEncoder() {

        VideoRecorder recorder = this.recorder;

        ByteBuffer outputBuffer;
        while (!recorder.videoEosSent) {

            recorder.videoWaitPending = true;
            int __videoEncStatus = recorder.videoEncoder.dequeueOutputBuffer(recorder.videoBufferInfo, 1_000);

            if (__videoEncStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Log.d("HWVideoRecorder", "handleVideoEncoder: INFO_OUTPUT_BUFFERS_CHANGED");
            } else if (__videoEncStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.d("HWVideoRecorder", "handleVideoEncoder: INFO_OUTPUT_FORMAT_CHANGED");
                MediaFormat newFormat = recorder.videoEncoder.getOutputFormat();
                // The video track is added before audioStarted is set, so the audio thread woken
                // below always adds its track second and then starts the muxer.
                recorder.videoTrackIndex = recorder.muxer.addTrack(newFormat);
                Log.d("HWVideoRecorder", "handleVideoEncoder: videoTrack " + recorder.videoTrackIndex);

                synchronized (recorder.bufferLock) {
                    recorder.audioStarted = true;

                    // With audio running, the audio thread owns muxer start; otherwise the muxer
                    // starts here with the video track only. If the audio thread has not reached
                    // its wait yet, audioStarted being true lets it skip the wait.
                    if (recorder.audioRunning)
                        recorder.bufferLock.notifyAll();
                    else {
                        recorder.muxer.start();
                        recorder.videoRunning = true;
                        Log.d("HWVideoRecorder", "handleVideoEncoder: muxer track started");
                    }
                }
            } else if (__videoEncStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {

            } else if (__videoEncStatus < 0) {
                Log.d("HWVideoRecorder", "handleVideoEncoder: UNKNOWN " + __videoEncStatus);
            } else {

                synchronized (recorder.bufferLock) {
                    // Writes are held until the muxer has started, since MediaMuxer rejects
                    // samples before start(). The audio thread sets videoRunning without
                    // notifying, so the 5 ms timed wait is what notices the change.
                    while (!recorder.videoRunning) {
                        Log.d("HWVideoRecorder", "handleVideoEncoder: wait tracks available...");
                        try {
                            recorder.bufferLock.wait(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if ((recorder.videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Drop codec config data
                    recorder.videoBufferInfo.size = 0;
                }
                outputBuffer = recorder.videoEncoder.getOutputBuffer(__videoEncStatus);
                recorder.muxer.writeSampleData(recorder.videoTrackIndex, outputBuffer, recorder.videoBufferInfo);
                recorder.videoEncoder.releaseOutputBuffer(__videoEncStatus, false);
                recorder.videoWaitPending = false;

                if ((recorder.videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    synchronized (recorder.stopLock) {
                        recorder.videoEosSent = true;
                        Log.d("HWVideoRecorder", "handleVideoEncoder: video eof!!!");
                        recorder.stopLock.notifyAll();
                        break;
                    }
                }
            }
        }
        recorder.videoWaitPending = false;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                drainVideoEncoder();
                break;
            case 1:
                drainAudioEncoder();
                break;
            // Capture loop: each pass reads up to 2048 bytes of PCM and, once the first video
            // frame is written, queues them with a computed presentation time.
            default:
                VideoRecorder recorder = this.recorder;
                long currentTime;
                int readBytes;
                long timeStamp;
                long frameDurationUs;
                while (true) {
                    // endRequested is checked under stopLock on every pass; once true the loop
                    // logs and ends without queuing any end-of-stream input itself.
                    synchronized (recorder.stopLock) {
                        if (!recorder.endRequested) {
                            currentTime = System.nanoTime();
                            ((Buffer) recorder.audioBuffer).clear();
                            readBytes = recorder.audioRecord.read(recorder.audioBuffer, 2048);

                            // Until the first video frame is written, each buffer is read and
                            // dropped.
                            if (!recorder.firstFrameWritten) {
                                Log.d("HWVideoRecorder", "handleAudioRecorder: ship audio buffer!");
                            } else {
                                // Queued with the audioPts from the previous pass; the time
                                // computed below is used for the next buffer, and the first queued
                                // buffer uses whatever audioPts held before.
                                VideoRecorder.queueInput(recorder.audioEncoder, recorder.audioBuffer, readBytes, recorder.audioPts);
                                // Duration of one 2048-byte buffer in microseconds: 2048 /
                                // audioBytesPerSecond × 1,000,000; at 88,200 bytes/s it is about
                                // 23,219.
                                long nsPerBuffer = (long) (2048 * 1.0F / recorder.audioBytesPerSecond * 1000000.0F);
                                // Now in microseconds minus one buffer, taken as the capture start
                                // of the buffer just read.
                                currentTime = System.nanoTime() / 1000L - nsPerBuffer;
                                // firstNanos holds the expected start of the next buffer; zero
                                // means none yet, so the clock value is used.
                                timeStamp = recorder.firstNanos;
                                if (timeStamp == 0L) {
                                    timeStamp = currentTime;
                                }

                                // Resync to the clock once the expected time lags by two buffers
                                // or more: expected 1,000,000 and now 1,050,000 with 23,219 per
                                // buffer gives 50,000 ≥ 46,438, so now is used.
                                if (currentTime - timeStamp >= 2 * nsPerBuffer) {
                                    timeStamp = currentTime;
                                }

                                // The first timestamp becomes the session origin unless startNanos
                                // was already set; audioPts is measured from it.
                                if (recorder.startNanos == 0L) {
                                    recorder.startNanos = timeStamp;
                                }

                                recorder.audioPts = timeStamp - recorder.startNanos;
                                // The next expected start is this start plus one buffer, which
                                // keeps timestamps contiguous while the clock stays within two
                                // buffers.
                                frameDurationUs = timeStamp + nsPerBuffer;
                                recorder.firstNanos = frameDurationUs;
                            }
                            continue;
                        }
                    }
                    Log.d("HWVideoRecorder", "handleAudioRecorder: end audio record");
                    break;
                }
                break;
        }
    }
}
