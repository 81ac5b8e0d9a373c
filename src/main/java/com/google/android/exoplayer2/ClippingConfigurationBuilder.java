package com.google.android.exoplayer2;

/**
 * Clipping of one media item, filled in field by field: start and end in milliseconds, whether
 * they are relative to the live window or to the default position, and whether it starts at a key
 * frame.
 */
public final class ClippingConfigurationBuilder {

    // Start position in ms
    public long startPositionMs;

    // End position in ms; Long.MIN_VALUE means the end of the source
    public long endPositionMs;

    public boolean relativeToLiveWindow;

    public boolean relativeToDefaultPosition;

    public boolean startsAtKeyFrame;

    /**
     * The whole source: from 0 to its end.
     */
    public ClippingConfigurationBuilder() {
        this.endPositionMs = C.TIME_END_OF_SOURCE;
    }

    /**
     * Every field zero, for a caller that copies all of them in from existing clipping.
     */
    public ClippingConfigurationBuilder(int unused) {
    }
}
