package com.velronor.moudle.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.common.base.w_2;

/**
 * Bar above the photo grid of the photo screen; holds the listener its owner gives it.
 */
public class LayoutTopBar extends RelativeLayout {
    public w_2 listener;

    public LayoutTopBar(Context context) {
        super(context);
    }

    public LayoutTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutTopBarListener(w_2 listener) {
        this.listener = listener;
    }
}
