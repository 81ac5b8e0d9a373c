package com.calvetec.image_native.core;

import java.util.Locale;

/**
 * A tracked target passed to and filled by the native tracker: its box as fractions of the
 * preview size (x1,y1 top left, x2,y2 bottom right) and a TrackStatus code.
 */
public class TrackerInfo {
    public float x1;
    public float y1;
    public float x2;
    public float y2;

    /**
     * A TrackStatus code; callers reset it to 0 before each track call.
     */
    public int status;

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "TrackerInfo{x1=%.4f, y1=%.4f, x2=%.4f, y2=%.4f, status=%d}",
                x1, y1, x2, y2, status);
    }
}
