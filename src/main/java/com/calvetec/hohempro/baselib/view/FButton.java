/*
 * Builds a fixed look at construction time: a StateListDrawable of three rounded GradientDrawable
 * faces becomes the background, and the text stays white and in the case it was written. The order
 * of states in the constructor decides which face shows, and nothing is recomputed later, so a
 * later setBackground call replaces the whole look.
 */
package com.calvetec.hohempro.baselib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A flat button: rounded corners, no shadow, a darker face while pressed and a grey one while
 * disabled.
 */
public class FButton extends AppCompatButton {

    public FButton(Context context) {
        this(context, null);
    }

    public FButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public FButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the disabled face comes first
        // and wins even while pressed, and the empty state set, which matches anything, must stay
        // last.
        states.addState(new int[]{-android.R.attr.state_enabled}, face(0xFFBDBDBD, radius));
        states.addState(new int[]{android.R.attr.state_pressed}, face(0xFF2A7AD6, radius));
        states.addState(new int[]{}, face(0xFF3D8EF0, radius));
        setBackground(states);
        setTextColor(Color.WHITE);
        setAllCaps(false);
        setStateListAnimator(null);
    }

    private static GradientDrawable face(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
