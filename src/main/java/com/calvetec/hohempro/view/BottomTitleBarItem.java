/*
 * A bottom-bar tab view that inflates its own layout and switches between a checked and an
 * unchecked icon and text color. The constructor reads both icons, both colors and the title from
 * styled attributes, falling back to fixed resources. It always starts unchecked; setChecked
 * changes the look afterwards.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.hohempro.R;

public class BottomTitleBarItem extends RelativeLayout {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView titleView;
    @DrawableRes
    public final int checkedIconRes;
    @DrawableRes
    public final int uncheckedIconRes;
    @ColorInt
    public final int checkedColor;
    @ColorInt
    public final int uncheckedColor;
    public String title = "";

    public BottomTitleBarItem(@NonNull Context context) {
        this(context, null);
    }

    public BottomTitleBarItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTitleBarItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating must come first so the icon and title lookups further down find their
        // children.
        inflate(context, 2131558749, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BottomTitleBarItemView);
        // Attribute indexes follow the order of the styleable array, and a missing attribute falls
        // back to the given default.
        checkedIconRes = array.getResourceId(0, 2131231312);
        uncheckedIconRes = array.getResourceId(1, 2131231315);
        uncheckedColor = array.getColor(4,
                context.getResources().getColor(2131099774));
        checkedColor = array.getColor(3,
                context.getResources().getColor(2131099733));
        // getString returns null when the attribute is absent, so the title can become null
        // despite the "" initializer.
        title = array.getString(2);
        // Recycled once every value is copied into fields, so the array must not be read after
        // this.
        array.recycle();

        icon = findViewById(R.id.bottom_title_bar_item_icon);
        titleView = findViewById(R.id.bottom_title_bar_item_title);
        titleView.setText(title);
        setChecked(false);
    }

    /**
     * Applies the stored pair for the given state; no state is kept, so callers track which item
     * is checked.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            icon.setImageResource(checkedIconRes);
            titleView.setTextColor(checkedColor);
        } else {
            icon.setImageResource(uncheckedIconRes);
            titleView.setTextColor(uncheckedColor);
        }
    }
}
