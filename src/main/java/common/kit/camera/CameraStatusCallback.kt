package common.kit.camera

/** Marks the camera screen's listener of camera status changes; the screen keeps one instance. */
interface CameraStatusCallback
