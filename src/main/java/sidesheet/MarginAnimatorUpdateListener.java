/*
 * Moves a side sheet's margin on each animation frame. The drag callback stored in the behavior's
 * l field decides the side: edge 0 writes leftMargin and any other edge writes rightMargin. The
 * value comes from Interpolator2.interpolate, given startValue, the animator's current fraction
 * and 0.
 */
package sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

import animation.Interpolator2;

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
        SideSheetDragCallback sideSheetDragCallback = this.sideSheetBehavior.l;
        float valueFraction = ((ValueAnimator) animator).getAnimatedFraction();

        int intMarginValue = Interpolator2.interpolate(this.startValue, valueFraction, 0);
        switch (sideSheetDragCallback.edge) {
            case 0:
                this.params.leftMargin = intMarginValue;
                // requestLayout is needed because changing the params object alone doesn't lay the
                // view out again.
                this.view.requestLayout();
                break;
            default:
                this.params.rightMargin = intMarginValue;
                this.view.requestLayout();
                break;
        }
    }
}
