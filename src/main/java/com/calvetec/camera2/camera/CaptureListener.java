package com.calvetec.camera2.camera;

/**
 * Owner of a camera controller that takes the photo from the preview image itself when the
 * controller does not capture a still (digital zoom, HDR, lenses without a still pipeline); the
 * camera presenter is one.
 */
public interface CaptureListener {
}
