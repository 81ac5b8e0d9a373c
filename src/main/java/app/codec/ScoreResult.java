package app.codec;

/**
 * The outcome of comparing codec candidates: the score of the primary and of the fallback
 * candidate, and which one to use (order -1 the primary, 1 the fallback, 0 neither).
 */
public final class ScoreResult {
    /** How many candidates were compared. */
    public final int count;
    public int primary;
    public int secondary;
    public int order;

    public ScoreResult(int count) {
        this.count = count;
    }
}
