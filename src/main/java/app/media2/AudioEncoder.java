/*
 * Sets up an AAC audio encoder and runs microphone capture for it. prepare resets the track and
 * stream flags, checks that some device encoder supports audio/mp4a-latm, configures and starts a
 * 44.1 kHz two-channel codec, and then tells the listener. startRecording calls the base class
 * first and then launches one AudioRecordThread. That thread reads this encoder's flags and feeds
 * its encode method. release drops the thread reference before the base release runs.
 */
package app.media2;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import com.calvetec.hohempro.activity.ServiceCallbackAdapter;

import java.io.IOException;

public final class AudioEncoder extends MediaEncoder {
    public AudioRecordThread audioThread;
    // Audio sources tried in order until one initializes
    public static final int[] audioSources = new int[]{
        MediaRecorder.AudioSource.MIC,
        MediaRecorder.AudioSource.DEFAULT,
        MediaRecorder.AudioSource.CAMCORDER,
        MediaRecorder.AudioSource.VOICE_COMMUNICATION,
        MediaRecorder.AudioSource.VOICE_RECOGNITION,
    };

    @Override
    public final void prepare() throws IOException {
        Log.v("MediaAudioEncoder", "prepare:");
        // Reset so a reused encoder starts with no muxer track (-1) and with the end-of-stream and
        // started flags cleared.
        this.trackIndex = -1;
        this.endOfStream = false;
        this.started = false;
        Log.v("MediaAudioEncoder", "selectAudioCodec:");
        int codecCount = MediaCodecList.getCodecCount();
        MediaCodecInfo mediaCodecInfo = null;
        // The label lets a match break out of both loops at once. The first encoder that lists the
        // AAC MIME type, ignoring case, wins, and later codecs are not examined.
        search:
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder()) {
                String[] types = info.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("supportedType:");
                    sb.append(info.getName());
                    sb.append(",MIME=");
                    sb.append(types[j]);
                    Log.i("MediaAudioEncoder", sb.toString());
                    if (types[j].equalsIgnoreCase("audio/mp4a-latm")) {
                        mediaCodecInfo = info;
                        break search;
                    }
                }
            }
        }
        RecorderListener listener = this.listener;
        // With no match the codec is neither created nor started, and the listener is not told.
        if (mediaCodecInfo == null) {
            Log.e("MediaAudioEncoder", "Unable to find an appropriate codec for audio/mp4a-latm");
            if (listener != null) {
                ServiceCallbackAdapter activity = listener.holder.activity;
            }
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("selected codec: ");
            sb2.append(mediaCodecInfo.getName());
            Log.i("MediaAudioEncoder", sb2.toString());
            // The found info only decides this branch and is logged; the encoder itself is picked
            // by MIME type below. 44100 Hz matches the rate the capture thread records at.
            MediaFormat audioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            audioFormat.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            audioFormat.setInteger("channel-mask", 12);
            // 96000 bits per second for the stream; channel-count repeats the 2 already passed to
            // createAudioFormat.
            audioFormat.setInteger("bitrate", 96000);
            audioFormat.setInteger("channel-count", 2);
            StringBuilder sb3 = new StringBuilder();
            sb3.append("format: ");
            sb3.append(audioFormat);
            Log.i("MediaAudioEncoder", sb3.toString());
            this.codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
            // No surface or crypto is given, because input arrives as PCM byte buffers from the
            // capture thread. start must follow configure before any buffer can be queued.
            this.codec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            this.codec.start();
            Log.i("MediaAudioEncoder", "prepare finishing");
            if (listener != null) {
                // Listener exceptions are logged and swallowed, so a callback failure does not
                // make prepare throw after the codec has started. attachEncoder acts only on
                // VideoEncoder instances, so for this class the call changes nothing.
                try {
                    listener.attachEncoder(this);
                } catch (Exception exception) {
                    Log.e("MediaAudioEncoder", "prepare:", exception);
                }
            }
        }
    }

    @Override
    public final void release() {
        // Dropping the reference lets a later startRecording create a fresh thread. The running
        // thread is not interrupted here and ends through the encoder's own flags.
        this.audioThread = null;
        super.release();
    }

    @Override
    public final void startRecording() {
        super.startRecording();
        // Guard so that repeated calls while a thread exists do not start a second capture thread.
        if (this.audioThread == null) {
            this.audioThread = new AudioRecordThread(this);
            this.audioThread.start();
        }
    }

    public AudioEncoder(int type, MuxerWrapper muxer, RecorderListener listener) {
        super(type, muxer, listener);
    }
}
