/*
 * Builds its four children in code: a 48 dp left button, a centre image, a centre text that starts
 * hidden and a 48 dp right button, in a bar at least 48 dp tall. Screens switch each part on or
 * off through the visibility setters and pass CameraSessionCallback objects that the two click
 * setters wrap as view click listeners.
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

import app.device.CameraSessionCallback;

/**
 * A bar with an image button on the left (back by default), a centre image or a centre text, and
 * an image button on the right. Each part can be shown or hidden; taps on the two image buttons go
 * to the listeners the screen sets.
 */
public class CustomBar extends RelativeLayout {

    public final ImageView leftImage;
    public final ImageView centerImage;
    public final TextView centerText;
    public final ImageView rightImage;

    public CustomBar(Context context) {
        this(context, null);
    }

    public CustomBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // 12 dp of padding on every side of the 48 dp buttons leaves a 24 dp area for the icon.
        int padding = dp(12);
        setMinimumHeight(dp(48));

        leftImage = new ImageView(context);
        // The left button starts with the AppCompat back arrow; the right button has no image
        // until a screen sets one.
        leftImage.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        leftImage.setPadding(padding, padding, padding, padding);
        LayoutParams leftParams = new LayoutParams(dp(48), dp(48));
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftImage, leftParams);

        centerImage = new ImageView(context);
        LayoutParams centerImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(32));
        centerImageParams.addRule(CENTER_IN_PARENT);
        addView(centerImage, centerImageParams);

        centerText = new TextView(context);
        centerText.setTextColor(Color.BLACK);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        centerText.setSingleLine(true);
        centerText.setEllipsize(TextUtils.TruncateAt.END);
        centerText.setGravity(Gravity.CENTER);
        centerText.setVisibility(View.GONE);
        LayoutParams centerTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerTextParams.addRule(CENTER_IN_PARENT);
        // The 56 dp side margins keep a long title clear of the 48 dp buttons at both ends, and a
        // single line with an end ellipsis cuts off what still does not fit.
        centerTextParams.leftMargin = dp(56);
        centerTextParams.rightMargin = dp(56);
        addView(centerText, centerTextParams);

        rightImage = new ImageView(context);
        rightImage.setPadding(padding, padding, padding, padding);
        LayoutParams rightParams = new LayoutParams(dp(48), dp(48));
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightImage, rightParams);
    }

    private int dp(int value) {
        // The cast truncates the float from applyDimension: at density 2.625, 48 dp is exactly 126
        // px, but 12 dp is 31.5 and becomes 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnLeftImageClickListener(CameraSessionCallback listener) {
        // A null listener clears the click handler instead of being wrapped; otherwise each tap
        // calls onButtonAction, and the tapped view is not passed on.
        leftImage.setOnClickListener(listener == null ? null : v -> listener.onButtonAction());
    }

    public void setOnRightImageClickListener(CameraSessionCallback listener) {
        rightImage.setOnClickListener(listener == null ? null : v -> listener.onButtonAction());
    }

    public void setLeftImageVisibility(boolean visible) {
        // Hidden parts use GONE, so they take no space; every child is placed against the parent
        // alone, so hiding one part leaves the others where they are.
        leftImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCenterImageVisibility(boolean visible) {
        centerImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCenterTextVisibility(boolean visible) {
        centerText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightImageVisibility(boolean visible) {
        rightImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCenterText(int resId) {
        centerText.setText(resId);
    }

    public void setCenterText(CharSequence text) {
        // Setting the text does not show it; the centre text stays GONE until
        // setCenterTextVisibility(true).
        centerText.setText(text);
    }

    public void setCenterTextColor(int color) {
        centerText.setTextColor(color);
    }
}
