/*
 * Stand-in for com.yarolegovich:discrete-scrollview, which Maven Central does not serve.
 */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** The point along one axis of an item around which a transformer scales it. */
public class Pivot {

    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    private static final int PIVOT_CENTER = -1;
    private static final int PIVOT_MAX = -2;

    public final int axis;
    public final int pivotPoint;

    public Pivot(int axis, int pivotPoint) {
        this.axis = axis;
        this.pivotPoint = pivotPoint;
    }

    /** Puts the pivot on the item: its start, centre, end, or a fixed pixel offset. */
    public void setOn(View view) {
        if (axis == AXIS_X) {
            view.setPivotX(point(view.getWidth()));
        } else {
            view.setPivotY(point(view.getHeight()));
        }
    }

    private float point(int size) {
        if (pivotPoint == PIVOT_CENTER) {
            return size * 0.5f;
        }
        if (pivotPoint == PIVOT_MAX) {
            return size;
        }
        return pivotPoint;
    }

    public enum X {
        LEFT(0), CENTER(PIVOT_CENTER), RIGHT(PIVOT_MAX);

        private final int point;

        X(int point) {
            this.point = point;
        }

        public Pivot create() {
            return new Pivot(AXIS_X, point);
        }
    }

    public enum Y {
        TOP(0), CENTER(PIVOT_CENTER), BOTTOM(PIVOT_MAX);

        private final int point;

        Y(int point) {
            this.point = point;
        }

        public Pivot create() {
            return new Pivot(AXIS_Y, point);
        }
    }
}
