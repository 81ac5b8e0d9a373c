/*
 * ImageView that draws its image as a circle (type 0) or a rounded rectangle (type 1) by painting
 * it through a BitmapShader instead of the default image drawing. Type and corner radius come from
 * XML attributes or from the setters. For the circle, onMeasure shrinks the view to a square and
 * records size and radius, which onDraw uses to scale the shader and place the circle.
 * onSizeChanged records the rectangle used for the rounded shape. Type and corner radius are saved
 * and restored with the view's instance state.
 */
package com.calvetec.hohempro.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.calvetec.hohempro.baselib.R;

public class RoundImageView extends AppCompatImageView {

    public Paint paint;

    /**
     * Set only by onMeasure when type is 0: size is the square's side and radius is half of it, in
     * pixels.
     */
    public int radius;
    public int size;
    /**
     * Full view rectangle from onSizeChanged, drawn with rounded corners when type is 1.
     */
    public RectF rect;

    public BitmapShader shader;
    public Matrix matrix = new Matrix();
    // 默认为圆形类型
    public int type = 0;
    /**
     * Corner radius in pixels; the XML value is read as a pixel dimension, while setBorderRadius
     * takes dp.
     */
    public int borderRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint = new Paint();
        paint.setAntiAlias(true);

        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.RoundImageView);
        // The default corner radius is 10dp converted to pixels and truncated to int, for example
        // 30 px at density 3.
        borderRadius = ta.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()
        ));
        type = ta.getInt(R.styleable.RoundImageView_type, 0);
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Drawables that are not bitmaps are drawn into a new bitmap of their intrinsic
                // size, or of the view size when they have none, on every draw.
                int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
                int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas1 = new Canvas(bitmap);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas1);
            }

            // A new shader is built on every draw; CLAMP repeats the bitmap's edge pixels wherever
            // the scaled image does not reach the edge of the shape.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float scale = 1.0f;
            if (type == 0) {
                // The circle scales the bitmap so its shorter side matches size. A 200x100 bitmap
                // in a 150 px square gives 150/100 = 1.5, an image of 300x150 whose top-left
                // 150x150 fills the circle, since the matrix has no translation.
                int minSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
                scale = size * 1.0f / minSize;
            } else if (type == 1) {
                // The rounded rectangle uses the larger of the two axis scales so the image covers
                // the whole view. A 100x100 bitmap in a 400x200 view gives max(4, 2) = 4; a bitmap
                // that already matches the view keeps scale 1.
                if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                    float scaleX = getWidth() * 1.0f / bitmap.getWidth();
                    float scaleY = getHeight() * 1.0f / bitmap.getHeight();
                    scale = Math.max(scaleX, scaleY);
                }
            }
            matrix.setScale(scale, scale);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }

        // Any type other than 1 draws the circle, centered at (radius, radius) so that it fills
        // the square set in onMeasure.
        if (type == 1) {
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
        } else {
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recorded here rather than in onDraw because it only changes when the view is resized.
        rect = new RectF(0, 0, w, h);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the circle type forces a square, and the smaller measured side wins: 300x200
        // becomes 200x200 with radius 100.
        if (type == 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            size = Math.min(width, height);
            radius = size / 2;
            setMeasuredDimension(size, size);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState carries type and corner radius; any other state
        // goes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable parcelable = bundle.getParcelable("state_instance");
            super.onRestoreInstanceState(parcelable);
            type = bundle.getInt("state_type");
            borderRadius = bundle.getInt("state_border_radius");
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key so both levels restore together.
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", type);
        bundle.putInt("state_border_radius", borderRadius);
        return bundle;
    }

    public void setBorderRadius(int borderRadius) {
        // The argument is in dp and is stored in pixels. The view redraws only when the pixel
        // value changes, so dp values that truncate to the same pixels cause no invalidate.
        int roundPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, borderRadius, getResources().getDisplayMetrics()
        );
        if (this.borderRadius != roundPx) {
            this.borderRadius = roundPx;
            invalidate();
        }
    }

	public void setType(int type) {
		if (this.type != type) {
			this.type = type;
			// 只支持 0（圆形）和 1（圆角矩形），其他值退回圆形
			if (type != 1 && type != 0) {
				this.type = 0;
			}
			// A layout pass is requested rather than a plain redraw because the circle type
			// changes measurement to a square.
			requestLayout();
		}
	}
}
