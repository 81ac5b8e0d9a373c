/*
 * Builds the bar's four children in code at construction and places each with RelativeLayout
 * rules, so no layout XML is involved. Sizes are converted from dp by dp(). The listener field is
 * read at tap time, so setting or replacing it after construction takes effect on the next tap.
 * Screens then fill in the title and reveal one of the two right-hand controls through the
 * setters.
 */
package com.calvetec.hohempro.baselib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.DialogActionListener;

/**
 * The title bar of the app's plain screens: a back button on the left, a centred title, and on the
 * right either a text button or an image button (both hidden until a screen asks for them). A tap on
 * the back button goes to the listener's onPrimaryAction, a tap on the right button to its
 * onSecondaryAction; without a listener the back button finishes the hosting activity.
 */
public class PubToolBar extends RelativeLayout {

    public final ImageView imageLeft;
    public final TextView textTitle;
    public final TextView textRight;
    public final ImageView imageRight;
    /**
     * Public and read on each tap; null makes the back button fall back to finishing the activity
     * and makes the right-hand controls do nothing.
     */
    public DialogActionListener listener;

    public PubToolBar(Context context) {
        this(context, null);
    }

    public PubToolBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PubToolBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        int padding = dp(12);
        setMinimumHeight(dp(48));

        imageLeft = new ImageView(context);
        imageLeft.setId(View.generateViewId());
        imageLeft.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        imageLeft.setColorFilter(Color.BLACK);
        imageLeft.setPadding(padding, padding, padding, padding);
        imageLeft.setContentDescription("back");
        // A 48 dp square with 12 dp padding on every side leaves a 24 dp area for the icon.
        LayoutParams leftParams = new LayoutParams(dp(48), dp(48));
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(imageLeft, leftParams);

        textTitle = new TextView(context);
        textTitle.setId(View.generateViewId());
        textTitle.setTextColor(Color.BLACK);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        textTitle.setSingleLine(true);
        textTitle.setEllipsize(TextUtils.TruncateAt.END);
        textTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Both 56 dp margins keep a long title clear of the 48 dp side buttons. Because they are
        // equal, the title stays centred, and its single line is ellipsized at the end before it
        // would reach them.
        titleParams.leftMargin = dp(56);
        titleParams.rightMargin = dp(56);
        addView(textTitle, titleParams);

        textRight = new TextView(context);
        textRight.setId(View.generateViewId());
        textRight.setTextColor(Color.BLACK);
        textRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        textRight.setPadding(padding, padding, padding, padding);
        textRight.setVisibility(View.GONE);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The text button and the image button share the same end-aligned slot, so showing both
        // makes them overlap.
        rightTextParams.addRule(ALIGN_PARENT_END);
        rightTextParams.addRule(CENTER_VERTICAL);
        addView(textRight, rightTextParams);

        imageRight = new ImageView(context);
        imageRight.setId(View.generateViewId());
        imageRight.setPadding(padding, padding, padding, padding);
        imageRight.setVisibility(View.GONE);
        LayoutParams rightImageParams = new LayoutParams(dp(48), dp(48));
        rightImageParams.addRule(ALIGN_PARENT_END);
        rightImageParams.addRule(CENTER_VERTICAL);
        addView(imageRight, rightImageParams);

        // The back tap goes to the listener when one is set. Otherwise it finishes only when the
        // context itself is an Activity, so a bar whose context is a wrapper around an activity
        // does nothing.
        imageLeft.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPrimaryAction();
            } else if (getContext() instanceof android.app.Activity) {
                ((android.app.Activity) getContext()).finish();
            }
        });
        // One handler serves both right-hand controls, so the listener cannot tell which of them
        // was tapped.
        OnClickListener rightClick = v -> {
            if (listener != null) {
                listener.onSecondaryAction();
            }
        };
        textRight.setOnClickListener(rightClick);
        imageRight.setOnClickListener(rightClick);
    }

    private int dp(int value) {
        // The cast truncates, e.g. 12 dp at a density of 1.5 gives 18 px, and 48 dp at 2.625 gives
        // 126 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setPubToolBarLister(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setTextTitle(int resId) {
        textTitle.setText(resId);
    }

    public void setTextTitle(CharSequence title) {
        textTitle.setText(title);
    }

    /**
     * Unlike setImageRight, this leaves visibility alone, so the text stays hidden until
     * setVisibilityTextRight(View.VISIBLE) is called.
     */
    public void setTextRight(int resId) {
        textRight.setText(resId);
    }

    public void setVisibilityTextRight(int visibility) {
        textRight.setVisibility(visibility);
    }

    /** Sets the right image button's picture and shows it. */
    public void setImageRight(int drawableRes) {
        imageRight.setImageResource(drawableRes);
        imageRight.setVisibility(View.VISIBLE);
    }

    public void setVisibilityImageRight(int visibility) {
        imageRight.setVisibility(visibility);
    }
}
