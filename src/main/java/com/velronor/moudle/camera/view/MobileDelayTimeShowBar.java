package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Time strip of the "mobile delay" moment. timeLayout is the strip itself; it is turned with the
 * phone (0 or 270 degrees), and the whole bar is hidden when the delay controller stops.
 */
public class MobileDelayTimeShowBar extends RelativeLayout {

    public final LinearLayout timeLayout;

    public MobileDelayTimeShowBar(Context context) {
        this(context, null);
    }

    public MobileDelayTimeShowBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileDelayTimeShowBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        timeLayout = new LinearLayout(context);
        timeLayout.setOrientation(LinearLayout.HORIZONTAL);
        timeLayout.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(timeLayout, params);
    }
}
