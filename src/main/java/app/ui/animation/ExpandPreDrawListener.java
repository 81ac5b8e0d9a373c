package app.ui.animation;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.transformation.ExpandableBehavior;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final ExpandableBehavior behavior;
    public final View anchorView;
    public final int expectedState;
    public final ExpandableWidget child;

    public ExpandPreDrawListener(ExpandableBehavior behavior, View anchorView, int expectedState, ExpandableWidget child) {
        this.behavior = behavior;
        this.anchorView = anchorView;
        this.expectedState = expectedState;
        this.child = child;
    }

    @Override
    public final boolean onPreDraw() {
        // Copy of ExpandableBehavior's own pre-draw step: it reads the behavior's private state and
        // calls its protected onExpandedStateChange, and nothing in the app builds this listener.
        throw new UnsupportedOperationException("ExpandableBehavior runs this itself");
    }
}
