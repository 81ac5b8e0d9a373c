package app.camera.core;

/**
 * Screen a camera loader (FilterCameraLoader2) reports its capture state to; the loader casts it
 * back to the camera activity and posts the state on the activity's handler.
 */
public interface ActivityCallback {
}
