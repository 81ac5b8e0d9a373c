package m5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Behavior of a header that can be dragged and flung: scroller runs the fling,
 * setHeaderTopBottomOffset moves the header to a new top offset.
 */
public class HeaderBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public OverScroller scroller;

    private int topOffset;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves child so its top sits offset px from its laid-out position; returns the change. */
    public int setHeaderTopBottomOffset(CoordinatorLayout parent, V child, int offset) {
        int delta = offset - topOffset;
        if (delta != 0) {
            ViewCompat.offsetTopAndBottom(child, delta);
            topOffset = offset;
        }
        return delta;
    }
}
