package com.google.android.exoplayer2;

/**
 * The clipping configuration built from a c1_2.
 */
public final class e1_2 extends d1_2 {

    public e1_2(c1_2 clipping) {
        super(clipping);
    }
}
