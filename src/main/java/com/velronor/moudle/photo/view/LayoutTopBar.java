package com.velronor.moudle.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.common.base.MultiListener;

/**
 * Bar above the photo grid of the photo screen; holds the listener its owner gives it.
 */
public class LayoutTopBar extends RelativeLayout {
    public MultiListener listener;

    public LayoutTopBar(Context context) {
        super(context);
    }

    public LayoutTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutTopBarListener(MultiListener listener) {
        this.listener = listener;
    }
}
