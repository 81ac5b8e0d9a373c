package transformer;

/**
 * Stand-in for the media transformer's video encoder settings (ExoPlayer transformer 2.19.1,
 * not served here): the values the export asks the video encoder for.
 */
public final class VideoEncoderSettings {
    public final int bitrate;
    public final int bitrateMode;
    public final int profile;
    public final int level;
    public final float iFrameIntervalSeconds;
    public final int operatingRate;
    public final int priority;
    public final boolean enableHighQualityTargeting;

    public VideoEncoderSettings(int bitrate, int bitrateMode, int profile, int level,
            float iFrameIntervalSeconds, int operatingRate, int priority,
            boolean enableHighQualityTargeting) {
        this.bitrate = bitrate;
        this.bitrateMode = bitrateMode;
        this.profile = profile;
        this.level = level;
        this.iFrameIntervalSeconds = iFrameIntervalSeconds;
        this.operatingRate = operatingRate;
        this.priority = priority;
        this.enableHighQualityTargeting = enableHighQualityTargeting;
    }
}
