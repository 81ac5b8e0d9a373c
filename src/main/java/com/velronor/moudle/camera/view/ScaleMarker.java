/*
 * Immutable value pairing a zoom interval with an angle interval.
 */
package com.velronor.moudle.camera.view;

public final class ScaleMarker {
    public final float zoomUpper;
    public final float zoomLower;
    public final float angleStart;
    public final float angleEnd;

    /**
     * Takes the lower zoom bound before the upper, the reverse of the field declaration order; the
     * bounds are not checked against each other.
     */
    public ScaleMarker(final float zoomLower, final float zoomUpper, final float angleStart, float angleEnd) {
        this.zoomLower = zoomLower;
        this.zoomUpper = zoomUpper;
        this.angleStart = angleStart;
        this.angleEnd = angleEnd;
    }

    /**
     * Span of the zoom interval, e.g. 1.0 to 4.0 gives 3.0; negative if the bounds were passed the
     * wrong way round.
     */
    public final float getZoomRange() {
        return zoomUpper - zoomLower;
    }

    @Override
    public String toString() {
        return "ScaleMarker{" +
                "zoomLower=" + zoomLower +
                ", zoomUpper=" + zoomUpper +
                ", angleStart=" + angleStart +
                ", angleEnd=" + angleEnd +
                '}';
    }
}
