package com.calvetec.image_native.core;

/**
 * One face found by the native face detector; VelronorNative.callDetectFaces fills a list of
 * these for OnFaceDetectListener.
 */
public class FaceInfo {
    /** The face's landmark points as x, y pairs, which the preview's face-reshape stage takes. */
    public float[] landmarks;
}
