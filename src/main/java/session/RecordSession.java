package session;

/**
 * A wireless-mic recording in progress, as the player-state controller keeps it (AppController
 * second) until the recording stops.
 */
public interface RecordSession {
}
