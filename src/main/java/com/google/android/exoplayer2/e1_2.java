package com.google.android.exoplayer2;

/**
 * The clipping configuration built from a ClippingConfigurationBuilder.
 */
public final class e1_2 extends ClippingConfiguration {

    public e1_2(ClippingConfigurationBuilder clipping) {
        super(clipping);
    }
}
