package app.notify;

/**
 * Lifecycle of a track-selection helper: setBandwidthMeter hands it the player's bandwidth meter
 * when it is set up, b and g are the two notifications that follow (VideoTrackSelector ignores all three).
 */
public interface TrackSelectorLifecycle {

    void setBandwidthMeter(com.google.android.exoplayer2.upstream.BandwidthMeter bandwidthMeter);

    void b();

    void g();
}
