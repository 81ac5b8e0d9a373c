package engine;

/**
 * The wireless-mic audio engine as the player-state controller and the record tasks hold it;
 * AudioEngine implements it.
 */
public interface AudioHandle {
}
