package app.audio;

/**
 * Type of the audio engine handle held by the player state controller; AudioEngine implements it.
 */
public interface DeviceRegistry {
}
