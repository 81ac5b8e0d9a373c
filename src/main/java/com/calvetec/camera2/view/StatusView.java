/*
 * Bar view that shrinks to 24dp of height when the window's display cutout has a nonzero top safe
 * inset, and otherwise keeps the measure specs it was given. It reads the cutout from its
 * Activity's decor view on every measure pass.
 */
package com.calvetec.camera2.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;

public class StatusView extends View {

    public StatusView(Context context) {
        super(context);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //判断是否有刘海屏
        boolean haveNotch = false;
        //获取当前activity的root view引用。
        Activity activity = (Activity)this.getContext();
        View rootView = activity.getWindow().getDecorView();
        // DisplayCutout and getDisplayCutout exist from API 28 onward.
        DisplayCutout cutout = rootView.getRootWindowInsets().getDisplayCutout();
        if (cutout != null) {
            //刘海屏高度
            if (cutout.getSafeInsetTop() > 0) {
                haveNotch = true;
            }
        }
        if (haveNotch) { // 24dp为刘海区域的理论高度，根据适配实际情况修改
            // 24dp converted to pixels by screen density, e.g. 72 pixels at density 3.0.
            int statusBarHeight= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getContext().getResources().getDisplayMetrics());
            setMeasuredDimension(widthMeasureSpec, statusBarHeight);
        } else {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
