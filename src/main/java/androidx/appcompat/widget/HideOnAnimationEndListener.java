package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animator listener acting on a view. Kind 13: when the cover's fade-out ends, the cover view
 * (target) is hidden so it no longer takes touches.
 */
public final class HideOnAnimationEndListener extends AnimatorListenerAdapter {

    public final Object target;
    public final int kind;

    public HideOnAnimationEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 13) {
            ((View) target).setVisibility(View.GONE);
        }
    }
}
