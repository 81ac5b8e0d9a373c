package signal;

/**
 * Cancel flag shared between a screen and the background work it started; the work checks
 * cancelled between steps. owner and kind say which screen and job it belongs to.
 */
public final class CancelSignal {

    public final Object owner;
    public final int kind;
    public volatile boolean cancelled;

    public CancelSignal(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
