package app.banner;

/**
 * Play settings a Banner reads when it starts: the time each page stays before auto-play moves on,
 * and whether auto-play runs at all.
 */
public final class BannerConfig {
    public int delayTime = 2000;
    public boolean autoPlay = true;
}
