/*
 * Draws a horizontal ruler-style picker with one labelled major tick per step from minValue to
 * maxValue and three minor ticks between neighbours; the step under the horizontal centre is the
 * selected value. Dragging shifts scrollOffset, and on release the view snaps to the nearest step
 * and reports the value to OnPositionChangedListener. value, selectedIndex and scrollOffset
 * describe one position and are kept in step by setValue, setRange and the touch handler.
 * updateOffset must run after the range or step size changes so that maxOffset matches.
 */
package com.velronor.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.velronor.remote.R;

import androidx.core.math.MathUtils;

import java.text.DecimalFormat;

import app.settings.OnPositionChangedListener;

public class DividingView extends View {

    public final Paint paint;
    public final float textSize;
    public final float tickShortLength;
    public final float tickMidLength;
    public final float tickMargin;
    public final float unitDp;
    public final float strokeWidth;
    public final DecimalFormat formatter;

    /**
     * Shift of the whole scale relative to its centred layout. 0 puts the middle step under the
     * centre, +maxOffset puts step 0 there and -maxOffset puts the last step there.
     */
    public float scrollOffset = 0f;
    public int stepCount;
    public float maxOffset;
    /**
     * Pixel gap between adjacent ticks, and one value step spans four of them.
     */
    public float stepWidth;
    public float minValue;
    public float maxValue;
    public float stepValue;
    public int selectedIndex = 0;
    public float value = 0;
    /**
     * Field initialisers run before the constructor body, so every size derived there uses a ratio
     * of 1.
     */
    public float marginRatio = 1;
    public OnPositionChangedListener listener;

    public DividingView(Context context) {
        this(context, null);
    }

    public DividingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        formatter = new DecimalFormat("###.##");
        textSize = getResources().getDimension(R.dimen.text_size_12sp);
        unitDp = getResources().getDimension(R.dimen.dp_1);
        strokeWidth = 2 * unitDp * marginRatio;
        tickMargin = 8 * unitDp * marginRatio;
        tickMidLength = 6 * unitDp * marginRatio;
        tickShortLength = 3 * unitDp * marginRatio;
        stepWidth = 10 * unitDp * marginRatio;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        stepValue = 0.5f;
        minValue = -3f;
        maxValue = 3f;
        // The default range of -3..3 in 0.5 steps gives 12 steps. scrollOffset starts at 0, which
        // centres step 6, the value 0.
        updateOffset();
    }

    // Ticks fade out the further they are from the center
    public final void updateAlpha(float centerCoordinate, float currentCoordinate, float stepWidth) {
        if (isEnabled()) {
            // Distance in stepWidth units picks the alpha band: fully opaque within one gap, then
            // 0xd8, 0xbf and 0xa5, and 0x7f from four gaps on. A disabled view draws every tick at
            // 0xa5.
            float offset = currentCoordinate - centerCoordinate;
            if (Math.abs(offset) < stepWidth) {
                paint.setAlpha(0xff);
            } else if (Math.abs(offset) < (2 * stepWidth)) {
                paint.setAlpha(0xd8);
            } else if (Math.abs(offset) < (3 * stepWidth)) {
                paint.setAlpha(0xbf);
            } else if (Math.abs(offset) < (4 * stepWidth)) {
                paint.setAlpha(0xa5);
            } else {
                paint.setAlpha(0x7f);
            }
        } else {
            paint.setAlpha(0xa5);
        }
    }

    /**
     * Sets value and index straight from the step index; for example, position 4 in the default
     * range gives -3 + 4 * 0.5 = -1. No clamping is done, and scrollOffset is left as it is.
     */
    public void setValueByPosition(int position) {
        value = minValue + position * stepValue;
        selectedIndex = position;
        invalidate();
    }

    public float touchX;

    public final void stepDecrease() {
        Log.d("DividingView", "stepDecrease: " + value);
        // Moves one step only when the result stays in range. setValue then rounds the index and
        // snaps scrollOffset, and the listener hears of the change only for a positive step.
        if (value > minValue) {
            float temp = value - stepValue;
            if (temp >= minValue) {
                setValue(temp);
                if (listener != null && stepValue > 0) {
                    Log.d("DividingView", "stepDecrease: " + selectedIndex + ", " + value);
                    listener.onPositionChanged(value, selectedIndex);
                }
            }
        }
    }

    public final void stepIncrease() {
        Log.d("DividingView", "stepIncrease: " + value);
        if (value < maxValue) {
            float temp = value + stepValue;
            if (temp <= maxValue) {
                setValue(temp);
                if (listener != null && stepValue > 0) {
                    Log.d("DividingView", "stepIncrease: " + selectedIndex + ", " + value);
                    listener.onPositionChanged(value, selectedIndex);
                }
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Between down and up the parent may not intercept, so a horizontal drag stays with this
        // view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // Each step spans four tick intervals; the scale is centered, so the offset is half its length
    public final void updateOffset() {
        // The cast truncates, so a range that is not a whole number of steps drops the partial
        // last step. For example, (3 - -3) / 0.5 = 12, and with a 10dp stepWidth maxOffset is 12 *
        // 10 * 4 / 2 = 240dp.
        stepCount = (int) ((maxValue - minValue) / stepValue);
        maxOffset = (stepCount * stepWidth * 4) / 2;
    }


    public final void setRange(float minValue, float maxValue, float stepVlaue) {
        // The current value is discarded: the new value is 0 clamped into the range, so a range of
        // 1..5 starts at 1.
        float value = MathUtils.clamp(0f, minValue, maxValue);
        boolean changed = minValue != this.minValue || maxValue != this.maxValue
                || stepVlaue != this.stepValue || value != this.value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepValue = stepVlaue;
        this.value = value;
        // Rounds to the nearest step index. With 0..10 in steps of 1 the index is 0, maxOffset is
        // 200dp and scrollOffset is 200dp, which places step 0 at the centre. The listener is not
        // called.
        selectedIndex = (int) ((value - minValue) / stepVlaue + 0.5f);
        updateOffset();
        int temp = (int) (maxOffset - 4 * selectedIndex * stepWidth);
        if (temp != scrollOffset || changed) {
            scrollOffset = temp;
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centerX = width >> 1;
        // x of step 0's major tick; step i sits 4 * i * stepWidth further right.
        float startX = centerX - maxOffset + scrollOffset;
        float minStepX = -4 * stepWidth;
        float maxStepX = width + (4 * stepWidth);
        // Labels sit above the ticks, which grow upward from the bottom edge. Major ticks are
        // tickMargin long, the middle minor tick is tickMidLength and the other two are
        // tickShortLength.
        float y = height - tickMargin - textSize;
        float xAxis = height;
        for (int i = 0; i < (stepCount + 1); i++) {
            // Steps more than four gaps outside the view are not drawn, but they still advance
            // startX so that later ticks keep their positions. The last step gets no trailing
            // minor ticks.
            if (startX > minStepX && startX < maxStepX) {
                // Labelled major tick, followed by three minor ticks up to the next step
                updateAlpha(centerX, startX, stepWidth);
                String text = formatter.format(minValue + i * stepValue);
                float xAxisY = xAxis - strokeWidth;
                canvas.drawLine(startX, xAxisY, startX, xAxis - tickMargin, paint);
                canvas.drawText(text, startX, y, paint);
                startX += stepWidth;
                if (i < stepCount) {
                    updateAlpha(centerX, startX, stepWidth);
                    canvas.drawLine(startX, xAxisY, startX, xAxis - tickShortLength, paint);
                    startX += stepWidth;
                    updateAlpha(centerX, startX, stepWidth);
                    canvas.drawLine(startX, xAxisY, startX, xAxis - tickMidLength, paint);
                    startX += stepWidth;
                    updateAlpha(centerX, startX, stepWidth);
                    canvas.drawLine(startX, xAxisY, startX, xAxis - tickShortLength, paint);
                    startX += stepWidth;
                }
            } else {
                startX += 4 * stepWidth;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is six tick gaps wide and tall enough for a label, one gap and the
        // major tick. EXACTLY takes the given size, and AT_MOST caps the preference.
        int desired_width = (int) (6 * stepWidth);
        int desired_height = (int) (textSize + stepWidth + tickMargin);
        int dw, dh;
        int measuredWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (measuredWidthMode == MeasureSpec.EXACTLY) {
            dw = measuredWidth;
        } else if (measuredWidthMode == MeasureSpec.AT_MOST) {
            dw = Math.min(desired_width, measuredWidth);
        } else {
            dw = desired_width;
        }
        int measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (measuredHeightMode == MeasureSpec.EXACTLY) {
            dh = measuredHeight;
        } else if (measuredHeightMode == MeasureSpec.AT_MOST) {
            dh = Math.min(desired_height, measuredHeight);
        } else {
            dh = desired_height;
        }
        setMeasuredDimension(dw, dh);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A disabled view leaves touches to View's default handling, so it cannot be scrolled.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                // The step under the centre is (maxOffset - scrollOffset) / (4 * stepWidth),
                // rounded.
                selectedIndex = (int) ((maxOffset - scrollOffset) / (4 * stepWidth) + 0.5);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentx = event.getX();
                float xOffset = currentx - touchX;
                // Dragging right raises scrollOffset and so moves toward lower steps. The clamp
                // makes step 0 and the last step the scroll limits, and haptic feedback fires each
                // time the centred step changes.
                scrollOffset += xOffset;
                if (scrollOffset < -maxOffset) {
                    scrollOffset = -maxOffset;
                } else if (scrollOffset > maxOffset) {
                    scrollOffset = maxOffset;
                }
                touchX = currentx;
                int tempIndex = (int) ((maxOffset - scrollOffset) / (4 * stepWidth) + 0.5);
                if (tempIndex != selectedIndex) {
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    selectedIndex = tempIndex;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                currentx = event.getX();
                xOffset = currentx - touchX;
                scrollOffset += xOffset;
                if (scrollOffset < -maxOffset) {
                    scrollOffset = -maxOffset;
                } else if (scrollOffset > maxOffset) {
                    scrollOffset = maxOffset;
                }
                int centerCoordinate = getWidth() >> 1;
                float start = centerCoordinate - maxOffset + scrollOffset;
                float offset = maxOffset - scrollOffset;
                // For example, with maxOffset 240dp, stepWidth 10dp and scrollOffset 13dp after
                // release, 227 / 40 + 0.5 = 6.175 gives step 6. Then temp = 240 - 240 = 0, and in
                // the default range the value becomes 0.
                int tempIndex0 = (int) (offset / (4 * stepWidth) + 0.5);
                int temp = (int) (maxOffset - 4 * tempIndex0 * stepWidth);
                Log.d("DividingView", "onTouchEvent: " + scrollOffset);
                Log.d("DividingView", "onTouchEvent: " + start + ", " + offset + ", " + temp + ", index = " + tempIndex0);
                if (selectedIndex != tempIndex0) {
                    selectedIndex = tempIndex0;
                }
                float tempValue = minValue + stepValue * tempIndex0;
                // The listener is called only when the snapped value differs from the previous
                // one.
                if (value != tempValue) {
                    value = tempValue;
                    if (listener != null) {
                        listener.onPositionChanged(value, tempIndex0);
                    }
                }
                // Snap to the nearest step
                if (temp != scrollOffset) {
                    scrollOffset = temp;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture does not snap, so scrollOffset stays wherever the last move
                // left it.
                setPressed(false);
                break;
        }

        // Returning true for every event keeps MOVE and UP events arriving after DOWN.
        return true;
    }

    public void setDivideMarginRatio(float ratio) {
        if (marginRatio != ratio) {
            marginRatio = ratio;
            // maxOffset and scrollOffset are not recomputed here, so they reflect the new
            // stepWidth only after the next updateOffset or setRange. The stroke width stays the
            // final value set in the constructor.
            stepWidth = 10 * unitDp * ratio;
            paint.setStrokeWidth(strokeWidth);
        }
    }

    public void setDividingViewListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setValue(float value) {
        // The stored value is the clamped input, not the step value. For example, 1.2 in the
        // default range stores 1.2, while the index (1.2 + 3) / 0.5 + 0.5 = 8.9 truncates to 8,
        // the step for 1.0. No listener is notified from here.
        value = MathUtils.clamp(value, minValue, maxValue);
        this.value = value;
        selectedIndex = (int) ((value - minValue) / stepValue + 0.5f);
        int temp = (int) (maxOffset - 4 * selectedIndex * stepWidth);
        if (temp != scrollOffset) {
            scrollOffset = temp;
            Log.d("DividingView", "setValue: " + value +", " + scrollOffset +", " + isShown());
            invalidate();
        }
    }

}
