package common.kit.camera.callback

/** Told when the user has finished drawing an object selection and when the object detector finds it. */
interface ObjectSelectCallback {
    fun onSelectFinished()

    fun onObjectDetected()
}
