package com.google.android.exoplayer2;

/**
 * The clipping configuration built from a ClippingConfigurationBuilder.
 */
public final class ClippingProperties extends ClippingConfiguration {

    public ClippingProperties(ClippingConfigurationBuilder clipping) {
        super(clipping);
    }
}
