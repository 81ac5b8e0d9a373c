/*
 * Preview shapes, each with a short-to-long side ratio, e.g. 0.75 for 4:3 and 0.5625 for 16:9;
 * FULL holds 0.
 */
package com.calvetec.camera2.camera;

public enum PreviewScale {

    FULL(0),
    SCALE_11(1),
    SCALE_43(0.75f),
    SCALE_32(2f/3),
    SCALE_169(9f/16);

    public float scale;
    PreviewScale(float scale) {
        this.scale = scale;
    }

    public float getScale(){
        return scale;
    }

}
