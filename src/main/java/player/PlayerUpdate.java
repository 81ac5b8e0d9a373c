package player;

/** Why the player changed: the reason code passed along with state and position. */
public final class PlayerUpdate {
    public final int reason;

    public PlayerUpdate(int reason) {
        this.reason = reason;
    }
}
