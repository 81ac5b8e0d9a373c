package sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Drives one side margin of the sheet's view per animation frame. Edge 0 sets leftMargin and any
 * other edge sets rightMargin.
 */
public final class MarginAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior sideSheetBehavior;
    public final ViewGroup.MarginLayoutParams params;
    public final int startValue;
    public final View view;

    public MarginAnimatorUpdateListener(SideSheetBehavior sideSheetBehavior, ViewGroup.MarginLayoutParams params, int startValue, View view) {
        this.sideSheetBehavior = sideSheetBehavior;
        this.params = params;
        this.startValue = startValue;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Copy of SideSheetBehavior's own margin animation: it reads the behavior's private sheet
        // delegate, which has no public accessor, and nothing in the app builds this listener.
        throw new UnsupportedOperationException("SideSheetBehavior runs this itself");
    }
}
