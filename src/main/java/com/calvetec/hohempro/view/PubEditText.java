/*
 * Builds an input row from layout_edit_view: a text field, a left icon and a clickable toggle area
 * whose clicks go to a ClickCallback bound to this view. The icon and hint resource ids come from
 * the PubEditText styleable attributes with fixed fallbacks, and only the icon is applied to a
 * view here.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.activity.ClickCallback;

public class PubEditText extends RelativeLayout {

    public final EditText editText;
    public final RelativeLayout toggleLayout;
    public final ImageView icon;
    public final int hintResId;
    public final int iconResId;
    public boolean enabled = true;

    public PubEditText(Context context) {
        this(context, null);
    }

    public PubEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PubEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_edit_view, this);
        RelativeLayout pubWindow = inflate.findViewById(R.id.rl_pub_main);
        editText = inflate.findViewById(R.id.et_edit);
        toggleLayout = inflate.findViewById(R.id.rl_edit_visible);
        icon = inflate.findViewById(R.id.iv_edit_left);

        toggleLayout.setOnClickListener(new ClickCallback(this, 6));

        // Attribute index 1 supplies the hint id and index 0 the icon id; the array is recycled
        // only after both are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PubEditText, defStyleAttr, 0);
        hintResId = ta.getResourceId(1, 2131755336);
        iconResId = ta.getResourceId(0, 2131755232);
        ta.recycle();

        icon.setImageResource(iconResId);

    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the field's current text, an empty string when nothing is typed.
     */
    public String getPwd() {
        return editText.getText().toString();
    }
}
