/*
 * Captures PCM audio on its own thread and pushes it into the owning AudioEncoder. It keeps the
 * first audio source that initializes, then reads 1024-byte chunks in a loop. Each chunk is
 * encoded with a timestamp that grows by a fixed step. The loop runs until the encoder stops
 * capturing, is asked to stop or reaches end of stream. Errors are logged, and a recorder that was
 * created is stopped if it started and then released.
 */
package app.media2;

import android.media.AudioRecord;
import android.util.Log;

import com.calvetec.hohempro.activity.ServiceCallbackAdapter;

import java.nio.ByteBuffer;

public final class AudioRecordThread extends Thread {
    public final AudioEncoder encoder;

    public AudioRecordThread(AudioEncoder encoder) {
        super();
        this.encoder = encoder;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        try {
            // 44.1 kHz, stereo input, 16-bit PCM
            int minBufferSize = AudioRecord.getMinBufferSize(44100, 12, 2);
            // Uses 25600 bytes unless the minimum is larger, and then rounds up. For example, a
            // minimum of 30000 gives (29 + 1) * 2048 = 61440.
            int bufferSize = 25600 < minBufferSize ? ((minBufferSize / 1024) + 1) * 2048 : 25600;
            AudioRecord audioRecord = null;
            for (int audioSource : AudioEncoder.audioSources) {
                try {
                    AudioRecord audioRecord2 = new AudioRecord(audioSource, 44100, 12, 2, bufferSize);
                    // 1 is AudioRecord.STATE_INITIALIZED. Any other state releases that instance,
                    // so only the kept recorder holds the input. Constructor exceptions are
                    // ignored and the next source is tried.
                    if (audioRecord2.getState() == 1) {
                        audioRecord = audioRecord2;
                    } else {
                        audioRecord2.release();
                    }
                } catch (Exception ignored) {
                }
                if (audioRecord != null)
                    break;
            }
            RecorderListener listener;
            if (audioRecord == null) {
                Log.e("MediaAudioEncoder", "failed to initialize AudioRecord");
                listener = this.encoder.listener;
                if (listener != null) {
                    ServiceCallbackAdapter activity = listener.holder.activity;
                }
            } else {
                try {
                    // capturing is checked once before recording starts. If it is already false,
                    // the recorder is released without recording.
                    if (this.encoder.capturing) {
                        Log.v("MediaAudioEncoder", "AudioThread:start audio recording");
                        ByteBuffer buffer = ByteBuffer.allocateDirect(1024);
                        audioRecord.startRecording();
                        try {
                            while (this.encoder.capturing && !this.encoder.stopRequested && !this.encoder.endOfStream) {
                                buffer.clear();
                                // read does not move the buffer's position. Calling position(read)
                                // and then flip sets the limit to the bytes read and the position
                                // to 0.
                                int read = audioRecord.read(buffer, 1024);
                                if (read > 0) {
                                    buffer.position(read);
                                    buffer.flip();
                                    MediaEncoder encoder1 = this.encoder;
                                    // The timestamp advances by timestampStep for each chunk, not
                                    // by the number of bytes read. With a positive step, each call
                                    // to encode gets a larger time.
                                    encoder1.encode(buffer, encoder1.timestampUs += encoder1.timestampStep, read);
                                    this.encoder.notifyFrame();
                                }
                            }
                            // One more notification after the loop ends, so a waiter is woken even
                            // if the last read returned nothing.
                            this.encoder.notifyFrame();
                        } finally {
                            audioRecord.stop();
                        }
                    }
                } finally {
                    audioRecord.release();
                }
            }
        } catch (Exception exception) {
            Log.e("MediaAudioEncoder", "AudioThread#run", exception);
        }
        Log.v("MediaAudioEncoder", "AudioThread:finished");
    }
}
