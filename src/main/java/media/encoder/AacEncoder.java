package media.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * AAC-LC encoder fed with pcm input buffers by MicAudioEncoder.
 */
public final class AacEncoder extends BaseEncoder {

    /** Largest pcm read that MicAudioEncoder queues into one input buffer. */
    private static final int MAX_INPUT_SIZE = 4096;

    public final AudioConfig config;

    public AacEncoder(@NonNull AudioConfig config) {
        // With no codec name, BaseEncoder.prepare picks an encoder by the AAC MIME type.
        super(null);
        this.config = Objects.requireNonNull(config);
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public MediaFormat createFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                config.sampleRate, config.channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, MAX_INPUT_SIZE);
        return format;
    }
}
