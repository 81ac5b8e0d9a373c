/*
 * Base for the drag callback: subclasses draw children and receive onSwiped, while this class
 * converts direction flags and supplies the auto-scroll speed curve used by AutoScrollRunnable.
 * Both interpolators are static and shared by every instance.
 */
package app.mediapicker;

import android.graphics.Canvas;

import androidx.recyclerview.R;
import androidx.recyclerview.widget.RecyclerView;

import anim.DragInterpolator;

public abstract class TouchCallback {
    public static final DragInterpolator timeInterpolator = new DragInterpolator(2);
    public static final DragInterpolator scrollInterpolator = new DragInterpolator(3);
    /**
     * Cached per-frame scroll limit in pixels; a value of -1 makes interpolateScroll load it from
     * resources.
     */
    public int maxScrollPerFrame;

    public static int convertToRelativeDirection(int flags, int layoutDirection) {
        // Bits under the mask move down two places, and a non-zero layoutDirection also swaps each
        // pair. Example: flags 16 give 4 for direction 0 and 8 otherwise, and 32 gives 8 and 4.
        // Flags with no bits under the mask come back unchanged.
        int masked = flags & 3158064;
        if (masked == 0) {
            return flags;
        }
        int rest = flags & ~masked;
        int shifted;
        if (layoutDirection == 0) {
            shifted = masked >> 2;
        } else {
            int half = masked >> 1;
            rest |= -3158065 & half;
            shifted = (half & 3158064) >> 2;
        }
        return rest | shifted;
    }

    public static int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Reverses the shift: bits under the mask move up two places, with the same pair swap, so
        // 4 gives 16 or 32 and 8 gives 32 or 16.
        int masked = flags & 789516;
        if (masked == 0) {
            return flags;
        }
        int rest = flags & ~masked;
        int shifted;
        if (layoutDirection == 0) {
            shifted = masked << 2;
        } else {
            int doubled = masked << 1;
            rest |= -789517 & doubled;
            shifted = (doubled & 789516) << 2;
        }
        return rest | shifted;
    }

    public abstract void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float f, float f2, int i, boolean z);

    public abstract void onSwiped(RecyclerView.ViewHolder viewHolder);

    public final int interpolateScroll(RecyclerView recyclerView, int viewSize, int outOfBounds, long elapsedMs) {
        int cached = this.maxScrollPerFrame;
        if (cached == -1) {
            this.maxScrollPerFrame = recyclerView.getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        }
        int maxScroll = this.maxScrollPerFrame;
        int abs = Math.abs(outOfBounds);
        int signum = (int) Math.signum((float) outOfBounds);
        // The step has two factors, each capped at 1: the overflow's share of the item size (50 px
        // past a 100 px item gives 0.5) and the elapsed time over 2000 ms (1000 ms gives 0.5).
        float min = Math.min(1.0f, (((float) abs) * 1.0f) / ((float) viewSize));
        int interpolation = (int) (scrollInterpolator.getInterpolation(min) * ((float) (maxScroll * signum)));
        float f = 1.0f;
        if (elapsedMs <= 2000) {
            f = ((float) elapsedMs) / 2000.0f;
        }
        int interpolation2 = (int) (((float) interpolation) * timeInterpolator.getInterpolation(f));
        // A step that rounds to 0 becomes 1 for positive overflow and -1 otherwise, so a non-zero
        // overflow always moves the list.
        if (interpolation2 == 0) {
            if (outOfBounds > 0) {
                return 1;
            }
            return -1;
        } else if (interpolation2 > 0) {
            return interpolation2;
        } else {
            return interpolation2;
        }
    }
}
