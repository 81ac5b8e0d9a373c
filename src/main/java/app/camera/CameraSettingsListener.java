package app.camera;

/**
 * Listener the audio engine hands to its recording bridge when a recording starts with a bitrate
 * (AudioEngine.setBitrateAndCallback); the bridge keeps it for the recording.
 */
public interface CameraSettingsListener {
}
