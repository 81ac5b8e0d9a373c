package common.kit.camera

/** Told when the face detector finds a face in the preview. */
interface FaceDetectCallback {
    fun onFaceDetected()
}
