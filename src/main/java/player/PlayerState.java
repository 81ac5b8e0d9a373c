package player;

/** The player's playback state, as a listener receives it with each update. */
public final class PlayerState {
    public final int playbackState;

    public PlayerState(int playbackState) {
        this.playbackState = playbackState;
    }
}
