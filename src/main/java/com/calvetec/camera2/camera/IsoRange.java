package com.calvetec.camera2.camera;

/**
 * ISO range of a lens: the lowest and highest sensitivity and the step between settable values.
 */
public final class IsoRange {
    public final int min;
    public final int max;
    public final int step;

    public IsoRange(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }
}
