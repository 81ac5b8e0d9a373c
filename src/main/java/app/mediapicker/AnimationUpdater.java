/*
 * On every animator frame, copies the animated fraction into the ViewHolderAnimation it was built
 * with, so that object's fraction field follows the animation's progress.
 */
package app.mediapicker;

import android.animation.ValueAnimator;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ViewHolderAnimation animation;

    public AnimationUpdater(ViewHolderAnimation viewHolderAnimation) {
        this.animation = viewHolderAnimation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.animation.fraction = valueAnimator.getAnimatedFraction();
    }
}
