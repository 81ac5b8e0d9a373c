package player;

/** A playback position in milliseconds, as a listener receives it with each update. */
public final class PlayerPosition {
    public final long positionMs;

    public PlayerPosition(long positionMs) {
        this.positionMs = positionMs;
    }
}
