/*
 * Frame layout that keeps its measured width and derives height from the chosen Scale, S169 by
 * default in every constructor; setScale stores a new Scale and requests a layout pass so the next
 * measure uses it.
 */
package com.calvetec.camera2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SizeFrameLayout extends FrameLayout {

    public Scale scale;


    public void setScale(Scale scale) {
        this.scale = scale;
        requestLayout();
    }

    public enum ReferenceLine{
        NONE,//No Reference Line
        GRID9
    }

    public enum Scale{
        S43,
        S169,
    }

    public SizeFrameLayout(Context context) {
        super(context);
        scale = Scale.S169;
        ReferenceLine referenceLine = ReferenceLine.GRID9;
    }

    public SizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scale = Scale.S169;
        ReferenceLine referenceLine = ReferenceLine.GRID9;
    }

    public SizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scale = Scale.S169;
        ReferenceLine referenceLine = ReferenceLine.GRID9;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // bs is the width-to-height ratio: width 1080 gives height 1920 for S169 and 1440 for S43;
        // a null scale is treated as 16:9.
        float bs = scale == Scale.S43 ? 0.75f : 9f/16;
        // The cast truncates toward zero, dropping any fractional height.
        int height = (int) (((float) width)/ bs);

        setMeasuredDimension(width, height);
    }

}
