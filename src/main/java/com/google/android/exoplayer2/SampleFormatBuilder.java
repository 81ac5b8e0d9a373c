package com.google.android.exoplayer2;

/**
 * Builder of a media format (SampleFormat), filled field by field: the sample MIME type, the width and
 * height in pixels (Format.NO_VALUE when unknown), the colour information, and the offset added
 * to sample times in microseconds.
 */
public final class SampleFormatBuilder {

    public String sampleMimeType;

    // Long.MAX_VALUE means sample times are used as they are
    public long subsampleOffsetUs = Long.MAX_VALUE;

    public int width = Format.NO_VALUE;

    public int height = Format.NO_VALUE;

    public Object colorInfo;

    // DRM initialisation data, kept when a format is copied into a builder
    Object drmInitData;
}
