package settings;

/**
 * Callback the microphone controller hands to the audio engine (a CameraActionDispatcher); the
 * engine keeps it without calling anything on it yet.
 */
public interface CameraSettingsCallback {
}
