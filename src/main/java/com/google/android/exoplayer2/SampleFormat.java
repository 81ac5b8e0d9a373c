package com.google.android.exoplayer2;

/**
 * An immutable media format built from a SampleFormatBuilder. drmInitData is the DRM initialisation data
 * (null for clear content) and subsampleOffsetUs the offset added to sample times in microseconds.
 */
public final class SampleFormat {

    public final Object drmInitData;

    public final long subsampleOffsetUs;

    private final String sampleMimeType;
    private final int width;
    private final int height;
    private final Object colorInfo;

    public SampleFormat(SampleFormatBuilder builder) {
        this.sampleMimeType = builder.sampleMimeType;
        this.subsampleOffsetUs = builder.subsampleOffsetUs;
        this.width = builder.width;
        this.height = builder.height;
        this.colorInfo = builder.colorInfo;
        this.drmInitData = builder.drmInitData;
    }

    /**
     * A builder holding all values of this format, to build a changed copy.
     */
    public SampleFormatBuilder buildUpon() {
        SampleFormatBuilder builder = new SampleFormatBuilder();
        builder.sampleMimeType = sampleMimeType;
        builder.subsampleOffsetUs = subsampleOffsetUs;
        builder.width = width;
        builder.height = height;
        builder.colorInfo = colorInfo;
        builder.drmInitData = drmInitData;
        return builder;
    }

    @Override
    public String toString() {
        return "Format(" + sampleMimeType + ", " + width + "x" + height + ", color=" + colorInfo
                + ", subsampleOffsetUs=" + subsampleOffsetUs + ", drm=" + (drmInitData != null) + ")";
    }
}
