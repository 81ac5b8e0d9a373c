package com.google.android.exoplayer2;

/**
 * Builder of a media format (w0_2), filled field by field: h the sample MIME type, n and p the
 * width and height in pixels (-1 when unknown), v the colour information, m the offset added to
 * sample times in microseconds.
 */
public final class v0_2 {

    public String h;

    // Long.MAX_VALUE means sample times are used as they are
    public long m = Long.MAX_VALUE;

    public int n = -1;

    public int p = -1;

    public Object v;

    // DRM initialisation data, kept when a format is copied into a builder
    Object drmInitData;
}
