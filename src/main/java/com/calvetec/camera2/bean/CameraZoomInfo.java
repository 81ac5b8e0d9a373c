/*
 * Describes one camera by id and lens facing, with its equivalent focal length, zoom ratio range
 * and a focal ratio. Instances cannot change after construction. The nested comparator sorts
 * cameras by equivalent focal length, and getRealZoomRatio rescales a zoom ratio by this camera's
 * focal ratio.
 */
package com.calvetec.camera2.bean;

import android.util.Range;

import com.calvetec.camera2.camera.LensFacing;

import java.util.Comparator;

public class CameraZoomInfo {
    private final String cameraId;
    private final float equivalentFocalLength;
    private final float focalRatioForMain;
    private final LensFacing lensFacing;
    private final Range<Float> zoomRange;

    /**
     * Sorts ascending by equivalent focal length, so a 13 mm camera comes before a 26 mm one.
     * Equal lengths compare as 0, which keeps their relative order in a stable sort.
     */
    public static class FocalLengthComparator implements Comparator<CameraZoomInfo> {
        @Override
        public int compare(CameraZoomInfo first, CameraZoomInfo second) {
            if (CameraZoomInfo.equivalentFocalLengthOf(first) > CameraZoomInfo.equivalentFocalLengthOf(second)) {
                return 1;
            }
            return CameraZoomInfo.equivalentFocalLengthOf(first) < CameraZoomInfo.equivalentFocalLengthOf(second) ? -1 : 0;
        }
    }

    public static float equivalentFocalLengthOf(CameraZoomInfo cameraZoomInfo) {
        return cameraZoomInfo.equivalentFocalLength;
    }

    /**
     * zoomRange must be non-null here and in getMinEquivalentZoomRatio, because its bound is
     * unboxed from a Float.
     */
    public float getMaxEquivalentZoomRatio() {
        return this.zoomRange.getUpper().floatValue();
    }

    public float getMinEquivalentZoomRatio() {
        return this.zoomRange.getLower().floatValue();
    }

    @Override
    public String toString() {
        return "CameraZoomInfo{cameraId='" + this.cameraId + "', lensFacing=" + this.lensFacing + ", equivalentFocalLength=" + this.equivalentFocalLength + ", zoomRange=" + this.zoomRange + '}';
    }

    public String getCameraId() {
        return this.cameraId;
    }

    public float getEquivalentFocalLength() {
        return this.equivalentFocalLength;
    }

    public float getFocalRatioForMain() {
        return this.focalRatioForMain;
    }

    public LensFacing getLensFacing() {
        return this.lensFacing;
    }

    public Range<Float> getZoomRange() {
        return this.zoomRange;
    }

    /**
     * Divides by focalRatioForMain. For example, 4.0 with a focal ratio of 2.0 gives 2.0, and with
     * the default 1.0 the input comes back unchanged.
     */
    public float getRealZoomRatio(float zoomRatio) {
        return zoomRatio / this.focalRatioForMain;
    }

    /**
     * Sets focalRatioForMain to 1.0, so getRealZoomRatio returns its input as is.
     */
    public CameraZoomInfo(String cameraId, LensFacing lensFacing, float equivalentFocalLength, Range<Float> zoomRange) {
        this.cameraId = cameraId;
        this.lensFacing = lensFacing;
        this.equivalentFocalLength = equivalentFocalLength;
        this.zoomRange = zoomRange;
        this.focalRatioForMain = 1.0f;
    }

    public CameraZoomInfo(String cameraId, LensFacing lensFacing, float equivalentFocalLength, Range<Float> zoomRange, float focalRatioForMain) {
        this.cameraId = cameraId;
        this.lensFacing = lensFacing;
        this.equivalentFocalLength = equivalentFocalLength;
        this.zoomRange = zoomRange;
        this.focalRatioForMain = focalRatioForMain;
    }
}
