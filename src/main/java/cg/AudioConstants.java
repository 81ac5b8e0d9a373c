package cg;

/**
 * Stream format the noise processor works in (AudioProcessor): 48 kHz, two interleaved 16-bit
 * channels. Other rates are resampled, other channel counts mixed.
 */
public final class AudioConstants {
    public static final int SAMPLE_RATE = 48000;
    public static final int CHANNELS = 2;

    private AudioConstants() {
    }
}
