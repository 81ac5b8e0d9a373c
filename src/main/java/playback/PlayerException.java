package playback;

/**
 * Thrown when the muxer of an export cannot take a track or a sample, or cannot be released.
 */
public final class PlayerException extends Exception {

    public PlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
