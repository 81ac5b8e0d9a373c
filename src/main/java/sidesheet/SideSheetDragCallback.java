/*
 * Gives edge-aware drag geometry for a side sheet: where it sits when hidden and when expanded,
 * how far a drag has slid, and tests on release position and velocity. Edge 0 uses the left-side
 * formulas, and any other value uses the right-side ones. All positions come from fields of the
 * held SideSheetBehavior.
 */
package sidesheet;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import sheetbase.TimelapseActions;

public final class SideSheetDragCallback extends TimelapseActions {
    public final int edge; // 0 = left, 1 = right
    public final SideSheetBehavior sideSheet;

    public SideSheetDragCallback(SideSheetBehavior sideSheetBehavior, int edge) {
        this.edge = edge;
        this.sideSheet = sideSheetBehavior;
    }

    /**
     * Example: the left edge with i = 300 and k = m = 0 gives hidden -300 and expanded 0, so left
     * -150 yields 0.5. The right edge with j = 1080, i = 300 and m = 0 gives hidden 1080 and
     * expanded 780, so left 930 yields 0.5.
     */
    public final float calculateSlideOffset(int left) {
        switch (this.edge) {
            case 0:
                float hiddenEdgePosition = getHiddenPosition();
                return ((float) (left - hiddenEdgePosition)) / ((float) (getExpandedPosition() - hiddenEdgePosition));
            default:
                float hiddenEdgePosition2 = getHiddenPosition();
                return ((float) (hiddenEdgePosition2 - left)) / ((float) (hiddenEdgePosition2 - getExpandedPosition()));
        }
    }

    /**
     * Clamped at 0, so the result is never negative.
     */
    public final int getExpandedPosition() {
        switch (this.edge) {
            case 0:
                return Math.max(0, this.sideSheet.k + this.sideSheet.m);
            default:
                return Math.max(0, getHiddenPosition() - this.sideSheet.i - this.sideSheet.m);
        }
    }

    public final int getHiddenPosition() {
        switch (this.edge) {
            case 0:
                return (-this.sideSheet.i) - this.sideSheet.m;
            default:
                return this.sideSheet.j;
        }
    }

    public final boolean isSwipingOutward(float xVel) {
        switch (this.edge) {
            case 0:
                return xVel > 0.0f;
            default:
                return xVel < 0.0f;
        }
    }

    /**
     * The midpoint uses integer division: with the values above, the left edge tests getRight() <
     * 150 and the right edge tests getLeft() > 930.
     */
    public final boolean isPastHalfway(View child) {
        switch (this.edge) {
            case 0:
                return child.getRight() < (getExpandedPosition() - getHiddenPosition()) / 2;
            default:
                int left = child.getLeft();
                int position = getHiddenPosition();
                return left > (getExpandedPosition() + position) / 2;
        }
    }

    public final boolean isFlingDismiss(float xVel, float yVel) {
        switch (this.edge) {
            case 0:
                // Both edges share this test: the horizontal speed must exceed the vertical and be
                // above 500, so 600 against 200 passes while exactly 500 fails.
                if (Math.abs(xVel) <= Math.abs(yVel)) {
                    return false;
                }
                if (Math.abs(xVel) <= 500) {
                    return false;
                }
                return true;
            default:
                if (Math.abs(xVel) <= Math.abs(yVel)) {
                    return false;
                }
                if (Math.abs(xVel) <= 500) {
                    return false;
                }
                return true;
        }
    }

    public final boolean isSettlingToHide(View child, float xVel) {
        SideSheetBehavior sideSheetBehavior;

        switch (this.edge) {
            case 0:
                int left = child.getLeft();
                sideSheetBehavior = this.sideSheet;
                // Example: h = 0.1, left -100 and xVel 1000 give |-100 + 100| = 0, which is not
                // above 0.5.
                return Math.abs(((float) left) + (sideSheetBehavior.h * xVel)) > 0.5f;
            default:
                int right = child.getRight();
                sideSheetBehavior = this.sideSheet;
                return Math.abs(((float) right) + (sideSheetBehavior.h * xVel)) > 0.5f;
        }
    }
}
