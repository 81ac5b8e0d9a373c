package bubble;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Bubble background in one colour: a body over the lower three quarters of width x height and an
 * upward arrow, arrowWidth wide and arrowHeight high, whose left edge is at arrowPosition. The
 * sizes are set by the caller, not taken from getBounds().
 */
public class BubbleShapeDrawable extends Drawable {
    public Paint paint;
    public int width;
    public int height;
    public int color;
    public int arrowWidth;
    public int arrowHeight;
    public int arrowPosition;

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, height / 4f, width, height, paint);
        Path arrow = new Path();
        arrow.moveTo(arrowPosition, arrowHeight);
        arrow.lineTo(arrowPosition + arrowWidth, arrowHeight);
        arrow.lineTo(arrowPosition + arrowWidth / 2f, 0);
        arrow.close();
        canvas.drawPath(arrow, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
