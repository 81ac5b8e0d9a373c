package animation;

import android.animation.ValueAnimator;

/**
 * Holds one animation so that it can be stopped, and reset to its first frame before it is
 * started again.
 */
public final class AnimationController {
    public final ValueAnimator animator;

    public AnimationController(ValueAnimator animator) {
        this.animator = animator;
    }

    /** Ends the animation where it is. */
    public void stop() {
        animator.cancel();
    }

    /** Cancels the animation and moves it back to its start. */
    public void reset() {
        animator.cancel();
        animator.setCurrentPlayTime(0L);
    }
}
