package com.google.android.exoplayer2;

/**
 * Fixed clipping of one media item, taken from a c1_2: l start and I end in milliseconds, o
 * relative to the live window, a relative to the default position, b starts at a key frame.
 */
public class d1_2 {

    public final long l;

    public final long I;

    public final boolean o;

    public final boolean a;

    public final boolean b;

    public d1_2(c1_2 clipping) {
        this.l = clipping.startPositionMs;
        this.I = clipping.endPositionMs;
        this.o = clipping.relativeToLiveWindow;
        this.a = clipping.relativeToDefaultPosition;
        this.b = clipping.startsAtKeyFrame;
    }
}
