/*
 * Animator listener with two behaviours chosen by constructor. Mode 1 hides the view at the end
 * unless the run was cancelled, then resets the flag for the next run. Mode 0 uses the flag fixed
 * at construction, showing the view at start when it is true and hiding it at end when it is
 * false.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewAnimationListener extends AnimatorListenerAdapter {

    public final int mode;

    /**
     * In mode 1, set by onAnimationCancel and cleared at each end; in mode 0, never changed after
     * construction.
     */
    public boolean cancelled;
    public final View view;


    public ViewAnimationListener(View view) {
        super();
        mode = 1;
        this.view = view;
    }

    public ViewAnimationListener(boolean cancelled, View view) {
        super();
        mode = 0;
        this.cancelled = cancelled;
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (mode) {
            case 0:
                super.onAnimationCancel(animator);
                break;
            case 1:
                super.onAnimationCancel(animator);
                cancelled = true;
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                if (!cancelled) {
                    view.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                super.onAnimationEnd(animator);
                if (!cancelled) {
                    view.setVisibility(View.INVISIBLE);
                }
                // Reset so that a reused animator starts its next run uncancelled.
                cancelled = false;
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (mode) {
            case 0:
                if (cancelled) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                super.onAnimationStart(animator);
                break;
        }
    }
}
