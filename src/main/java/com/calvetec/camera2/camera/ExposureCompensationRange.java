/*
 * Value holder for an exposure-compensation range given as minimum, maximum and step. Its
 * equality, hash and readable string are all derived from those three floats.
 */
package com.calvetec.camera2.camera;

public final class ExposureCompensationRange {
    public float min;
    public float max;
    public float step;

    public ExposureCompensationRange(int flags) {

    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ExposureCompensationRange)) {
            return false;
        } else {
            ExposureCompensationRange range = (ExposureCompensationRange)other;
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This
            // matches the floatToIntBits hash below, so equal objects hash alike.
            if (Float.compare(this.min, range.min) != 0) {
                return false;
            } else if (Float.compare(this.max, range.max) != 0) {
                return false;
            } else {
                return Float.compare(this.step, range.step) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(this.min);
        byte prime = 31;
        result = prime * result + Float.floatToIntBits(this.max);
        result = prime * result + Float.floatToIntBits(this.step);
        return result;
    }

    @Override
    public String toString() {
        return "CameraExposureCompensation(min=" + this.min + ", max=" + this.max + ", step=" + this.step + ")";
    }
}
