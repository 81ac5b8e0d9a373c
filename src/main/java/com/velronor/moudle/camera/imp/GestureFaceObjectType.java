package com.velronor.moudle.camera.imp;

/**
 * What the camera is following right now: nothing, a hand gesture, a face, or a subject the user
 * boxed on the preview.
 */
public enum GestureFaceObjectType {
    NORMAL,
    GESTURE,
    FACE,
    OBJECT
}
