package common.kit.camera.callback

/**
 * Told when object tracking gets a target and when it stops. Both default to doing nothing, so a
 * listener overrides only the events it cares about.
 */
interface ObjectTrackCallback {
    fun onTrackSelected() {}

    fun onTrackStopped() {}
}
