package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The hint line shown over the preview in the smart moment patterns; it turns with the phone
 * (270 degrees in portrait, 0 in landscape).
 */
public class SmartMomentHintTextLayout extends FrameLayout {

    /** Flag value the layout starts with; no extra flags are set. */
    public static final int DEFAULT_FLAG = 0;

    public SmartMomentHintTextLayout(Context context) {
        super(context);
    }

    public SmartMomentHintTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyRotation(int degrees) {
        setRotation(degrees);
    }
}
