package com.google.android.exoplayer2;

/**
 * Fixed clipping of one media item, taken from a ClippingConfigurationBuilder: start and end in milliseconds, whether they
 * are relative to the live window or to the default position, and whether it starts at a key frame.
 */
public class ClippingConfiguration {

    public final long startPositionMs;

    public final long endPositionMs;

    public final boolean relativeToLiveWindow;

    public final boolean relativeToDefaultPosition;

    public final boolean startsAtKeyFrame;

    public ClippingConfiguration(ClippingConfigurationBuilder clipping) {
        this.startPositionMs = clipping.startPositionMs;
        this.endPositionMs = clipping.endPositionMs;
        this.relativeToLiveWindow = clipping.relativeToLiveWindow;
        this.relativeToDefaultPosition = clipping.relativeToDefaultPosition;
        this.startsAtKeyFrame = clipping.startsAtKeyFrame;
    }
}
