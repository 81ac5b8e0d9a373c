package androidx.fragment.app;

/**
 * The end of a fragment's special effect (an exit animation): complete() runs the completion
 * once, the first time the effect ends.
 */
public final class EffectCompletion {
    private Runnable completion;

    public EffectCompletion(Runnable completion) {
        this.completion = completion;
    }

    public void complete() {
        Runnable done = completion;
        completion = null;
        if (done != null) {
            done.run();
        }
    }
}
