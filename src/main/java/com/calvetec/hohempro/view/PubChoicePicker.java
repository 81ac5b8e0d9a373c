/*
 * NumberPicker that restyles each EditText child as soon as it is added. Every addView overload
 * first adds the child through NumberPicker and then applies the shared styling, so no route of
 * adding a child skips it.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class PubChoicePicker extends NumberPicker {

    public PubChoicePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * All three overloads are overridden so a child added through any of them is styled; children
     * that are not EditText pass through unchanged.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    // 统一设置选择器输入框的字号、颜色，并隐藏光标
    public void styleEditText(View child) {
        // setTextSize(float) takes scaled pixels, so size 20 follows the user's font scale.
        if (child instanceof EditText) {
            ((EditText) child).setTextSize(20);
            ((EditText) child).setTextColor(Color.BLACK);
            ((EditText) child).setCursorVisible(false);
        }
    }

}
