/*
 * Builds an input row from layout_pwd_edit_view with a text field, a left icon and a toggle area
 * whose clicks go to a ClickCallback bound to this view. Attributes from the PubPwdEditText
 * styleable give the hint and icon resource ids with fixed fallbacks, plus an optional hint
 * string. getPwd and setPwd read and replace the field's text.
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
import debug.DebugLog;

public class PubPwdEditText extends RelativeLayout {

    public final EditText editText;
    public final RelativeLayout toggleLayout;
    public final ImageView icon;
    public final int hintResId;
    public final int iconResId;
    public boolean enabled = true;

    public PubPwdEditText(Context context) {
        this(context, null);
    }

    public PubPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PubPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_pwd_edit_view, this);
        RelativeLayout pubWindow = inflate.findViewById(R.id.rl_pub_main);
        editText = inflate.findViewById(R.id.et_edit);
        toggleLayout = inflate.findViewById(R.id.rl_edit_visible);
        icon = inflate.findViewById(R.id.iv_edit_left);

        toggleLayout.setOnClickListener(new ClickCallback(this, 7));

        // Index 1 gives the hint id, 0 the icon id and 2 a hint string; every read finishes before
        // recycle.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PubPwdEditText, defStyleAttr, 0);
        hintResId = ta.getResourceId(1, 2131755336);
        iconResId = ta.getResourceId(0, 2131755232);
        String text = ta.getString(2);
        ta.recycle();

        icon.setImageResource(iconResId);

        // The field's hint is replaced only when the attribute holds a non-empty string; otherwise
        // the layout's own hint stays.
        if (text != null && text.length() != 0) {
            DebugLog.getInstance();
            editText.setHint(text);
        }

    }

    public EditText getEditText() {
        return editText;
    }

    public String getPwd() {
        return editText.getText().toString();
    }

    /**
     * Overwrites whatever text the field holds.
     */
    public void setPwd(String pwd) {
        editText.setText(pwd);
    }
}
