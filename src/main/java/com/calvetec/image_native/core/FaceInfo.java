package com.calvetec.image_native.core;

/**
 * One face found by the native face detector; VelronorNative.callDetectFaces fills a list of
 * these for OnFaceDetectListener.
 */
public class FaceInfo {
    /** The face's box as fractions of the frame, as TrackerInfo holds a target's (x1,y1 top left). */
    public float x1;
    public float y1;
    public float x2;
    public float y2;

    /** The face's landmark points as x, y pairs, which the preview's face-reshape stage takes. */
    public float[] landmarks;
}
