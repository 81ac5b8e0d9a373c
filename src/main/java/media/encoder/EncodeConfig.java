package media.encoder;

/**
 * Video settings of one recording: frame size in pixels, AVC bit rate, frame rate, and mode (130
 * captures at the frame rate but plays back at 30 fps).
 */
public final class EncodeConfig {

    public final int width;
    public final int height;
    public final int bitRate;
    public final int frameRate;
    public final int mode;

    public EncodeConfig(int width, int height, int bitRate, int frameRate, int mode) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.mode = mode;
    }
}
