/*
 * Paints the bubble itself in onDraw rather than through a background: a rounded body rectangle
 * inset on the arrow side, plus a triangular arrow whose tip touches that edge of the view. A
 * change of direction adjusts the padding at once. The arrow's position along its side is
 * recomputed from window coordinates in setArrowTo and after every layout, so it follows the
 * target as views move. Children are drawn afterwards, on top of the shape.
 */
package com.calvetec.hohempro.baselib.view.happybubble.landscape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout drawn as a rounded speech bubble with an arrow on one side. The arrow sits in
 * the middle of its side unless setArrowTo points it at a view; the padding keeps the children
 * clear of the arrow.
 */
public class BubbleRelativeLayout extends RelativeLayout implements BubbleStyle {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    /**
     * Starts at Up, so a fresh bubble has 16 dp of top padding: the 8 dp base plus the 8 dp arrow
     * height.
     */
    private ArrowDirection arrowDirection = ArrowDirection.Up;
    private float arrowWidth;
    private float arrowHeight;
    private final float cornerRadius;
    private final int basePadding;
    /** Arrow centre along its side, in this view's coordinates; negative means the middle. */
    private float arrowPosition = -1f;
    private View arrowTarget;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this call the bubble shape is never
        // painted.
        setWillNotDraw(false);
        arrowWidth = dp(16);
        arrowHeight = dp(8);
        cornerRadius = dp(8);
        basePadding = (int) dp(8);
        paint.setColor(0xCC000000);
        // Must come after the dimensions above, because applyPadding reads arrowHeight and
        // basePadding.
        applyPadding();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    @Override
    public void setArrowDirection(ArrowDirection direction) {
        // null is stored as None, which draws no arrow and pads every side by the base 8 dp only.
        arrowDirection = direction == null ? ArrowDirection.None : direction;
        applyPadding();
        invalidate();
    }

    /** Turns the arrow towards the centre of target (the arrow stays on its side). */
    public void setArrowTo(View target) {
        arrowTarget = target;
        updateArrowPosition();
        invalidate();
    }

    private void updateArrowPosition() {
        if (arrowTarget == null) {
            arrowPosition = -1f;
            return;
        }
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        arrowTarget.getLocationInWindow(theirs);
        if (arrowDirection == ArrowDirection.Up || arrowDirection == ArrowDirection.Down) {
            // Distance from this view's left edge to the target's centre. For example, a bubble at
            // x 100 and a target at x 150 that is 40 wide give 150 + 20 - 100 = 70. A negative
            // result is read by onDraw as "use the middle", and a value past the far end is
            // clamped there.
            arrowPosition = theirs[0] + arrowTarget.getWidth() / 2f - mine[0];
        } else {
            arrowPosition = theirs[1] + arrowTarget.getHeight() / 2f - mine[1];
        }
    }

    private void applyPadding() {
        int arrow = (int) arrowHeight;
        setPadding(basePadding + (arrowDirection == ArrowDirection.Left ? arrow : 0),
                basePadding + (arrowDirection == ArrowDirection.Up ? arrow : 0),
                basePadding + (arrowDirection == ArrowDirection.Right ? arrow : 0),
                basePadding + (arrowDirection == ArrowDirection.Down ? arrow : 0));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Window positions are only settled after layout, so the target's position is measured
        // again here on every pass.
        updateArrowPosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The body gives up arrowHeight on the arrow's side only, the same amount applyPadding
        // adds to the padding, so the children sit inside the body.
        body.set(arrowDirection == ArrowDirection.Left ? arrowHeight : 0f,
                arrowDirection == ArrowDirection.Up ? arrowHeight : 0f,
                width - (arrowDirection == ArrowDirection.Right ? arrowHeight : 0f),
                height - (arrowDirection == ArrowDirection.Down ? arrowHeight : 0f));
        path.reset();
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        float half = arrowWidth / 2f;
        switch (arrowDirection) {
            case Up: {
                // The arrow's centre is kept at least one corner radius plus half an arrow width
                // from each end, so its base lies on the straight part of the edge. At density 2
                // with a 200 px wide body, x ranges from 32 to 168, so a position of 10 is drawn
                // at 32.
                float x = clamp(arrowPosition < 0 ? width / 2f : arrowPosition, body.left + cornerRadius + half, body.right - cornerRadius - half);
                path.moveTo(x - half, body.top);
                path.lineTo(x, 0f);
                path.lineTo(x + half, body.top);
                path.close();
                break;
            }
            case Down: {
                float x = clamp(arrowPosition < 0 ? width / 2f : arrowPosition, body.left + cornerRadius + half, body.right - cornerRadius - half);
                path.moveTo(x - half, body.bottom);
                path.lineTo(x, height);
                path.lineTo(x + half, body.bottom);
                path.close();
                break;
            }
            case Left: {
                float y = clamp(arrowPosition < 0 ? height / 2f : arrowPosition, body.top + cornerRadius + half, body.bottom - cornerRadius - half);
                path.moveTo(body.left, y - half);
                path.lineTo(0f, y);
                path.lineTo(body.left, y + half);
                path.close();
                break;
            }
            case Right: {
                float y = clamp(arrowPosition < 0 ? height / 2f : arrowPosition, body.top + cornerRadius + half, body.bottom - cornerRadius - half);
                path.moveTo(body.right, y - half);
                path.lineTo(width, y);
                path.lineTo(body.right, y + half);
                path.close();
                break;
            }
            // None draws only the rounded body, which then fills the whole view.
            default:
                break;
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    private static float clamp(float value, float min, float max) {
        if (max < min) {
            // When the side is shorter than two corner radii plus the arrow width, the range is
            // empty, and the arrow goes to the middle of the body's side instead.
            return (min + max) / 2f;
        }
        return Math.max(min, Math.min(max, value));
    }
}
