package app.session;

/**
 * A new session slot handed out by a factory; kind says which sort of session it is for (1 is
 * the only kind made).
 */
public final class SessionHolder {
    public final int kind;

    public SessionHolder(int kind) {
        this.kind = kind;
    }
}
