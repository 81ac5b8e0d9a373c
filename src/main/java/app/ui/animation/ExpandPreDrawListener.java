/*
 * Defers one expand-state update of an ExpandableBehavior to the anchor view's next pre-draw pass.
 * The update is applied only if the behavior's state still equals the expected one at that moment.
 */
package app.ui.animation;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import expandable.ExpandableView;

public final class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final ExpandableBehavior behavior;
    public final View anchorView;
    public final int expectedState;
    public final ExpandableView child;

    public ExpandPreDrawListener(ExpandableBehavior behavior, View anchorView, int expectedState, ExpandableView child) {
        this.behavior = behavior;
        this.anchorView = anchorView;
        this.expectedState = expectedState;
        this.child = child;
    }

    @Override
    public final boolean onPreDraw() {
        // Unregistering first makes the callback run once; returning false cancels this draw pass.
        anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
        if (behavior.l == expectedState) {
            FloatingActionButton bt = (FloatingActionButton) child;
            behavior.v((View) child, anchorView, bt.m.l, false);
        }
        return false;
    }
}
