package com.google.android.exoplayer2;

/**
 * Clipping of one media item, filled in field by field: l start and I end in milliseconds, o
 * relative to the live window, a relative to the default position, b starts at a key frame.
 */
public final class c1_2 {

    // Start position in ms
    public long l;

    // End position in ms; Long.MIN_VALUE means the end of the source
    public long I;

    public boolean o;

    public boolean a;

    public boolean b;

    /**
     * The whole source: from 0 to its end.
     */
    public c1_2() {
        this.I = C.TIME_END_OF_SOURCE;
    }

    /**
     * Every field zero, for a caller that copies all of them in from existing clipping.
     */
    public c1_2(int unused) {
    }
}
