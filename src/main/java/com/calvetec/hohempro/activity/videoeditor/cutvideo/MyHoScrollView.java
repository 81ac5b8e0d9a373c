package com.calvetec.hohempro.activity.videoeditor.cutvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of the cut screen's thumbnail timeline (scrollTimeline in its layout).
 */
public class MyHoScrollView extends HorizontalScrollView {
    public MyHoScrollView(Context context) {
        super(context);
    }

    public MyHoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
