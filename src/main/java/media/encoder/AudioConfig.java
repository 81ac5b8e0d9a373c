package media.encoder;

/**
 * Microphone settings of one recording: recording mode (1 and 2 feed the encoder from the
 * recorder's pcm queue), sample rate in Hz, channel count (2 records stereo) and AAC bit rate.
 */
public final class AudioConfig {

    public final int mode;
    public final int sampleRate;
    public final int channelCount;
    public final int bitRate;

    public AudioConfig(int mode, int sampleRate, int channelCount, int bitRate) {
        this.mode = mode;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitRate = bitRate;
    }
}
