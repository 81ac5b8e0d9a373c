package com.calvetec.image_native.core;

/**
 * One face found by the native face detector; VelronorNative.callDetectFaces fills a list of
 * these for OnFaceDetectListener.
 */
public class FaceInfo {
}
