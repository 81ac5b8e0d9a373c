/*
 * Frame layout that keeps the width its parent measures and forces the height to 16/9 of it, a
 * portrait 9:16 box.
 */
package com.calvetec.camera2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PortraitFrameLayout extends FrameLayout {
    public PortraitFrameLayout(Context context) {
        super(context);
    }

    public PortraitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Integer division runs first and truncates: width 1080 gives 120*16 = 1920, but width
        // 1000 gives 111*16 = 1776, not 1777.
        int height = width/9 * 16;
        setMeasuredDimension(width, height);

    }
}
