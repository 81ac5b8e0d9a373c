/*
 * Swaps visibility between an expanded and a collapsed view around an animation. When expanding,
 * the expanded view is shown and the collapsed one hidden at the start; when collapsing, that swap
 * is undone at the end.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    public final boolean expanding;
    public final View expandedView;

    public final View collapsedView;

    public VisibilityAnimatorListener(boolean expanding, View expandedView, View collapsedView) {
        this.expanding = expanding;
        this.expandedView = expandedView;
        this.collapsedView = collapsedView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!expanding) {
            // The values 4 and 0 are View.INVISIBLE and View.VISIBLE. Alpha returns to 1 so the
            // collapsed view is opaque again after the expand path set it to 0.
            expandedView.setVisibility(4);
            collapsedView.setAlpha(1.0f);
            collapsedView.setVisibility(0);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (expanding) {
            expandedView.setVisibility(0);
            collapsedView.setAlpha(0.0f);
            collapsedView.setVisibility(4);
        }
    }
}
