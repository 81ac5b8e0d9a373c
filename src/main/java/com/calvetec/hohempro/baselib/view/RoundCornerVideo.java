package com.calvetec.hohempro.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.calvetec.hohempro.view.RoundOutlineProvider;

/**
 * Video surface clipped to rounded corners of 20 px, the radius the app's other video layouts
 * use.
 */
public class RoundCornerVideo extends TextureView {

    public RoundCornerVideo(Context context) {
        this(context, null);
    }

    public RoundCornerVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new RoundOutlineProvider(20.0F));
        setClipToOutline(true);
    }
}
