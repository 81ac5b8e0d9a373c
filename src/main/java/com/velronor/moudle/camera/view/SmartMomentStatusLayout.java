package com.velronor.moudle.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velronor.moudle.camera.R;

import camera.ui.SmartMomentStatusListener;

/**
 * Two-choice switch of the smart hitchcock screens: move towards the subject (near) or away from
 * it. A tap selects one option and tells the listener; setMoveIn only shows a choice.
 */
public class SmartMomentStatusLayout extends LinearLayout implements View.OnClickListener {
    public TextView nearOption;
    public TextView farOption;
    public SmartMomentStatusListener listener;
    public boolean moveIn;
    /** While false, taps on the options are ignored. */
    public boolean layoutClickable = true;

    public SmartMomentStatusLayout(Context context) {
        super(context);
        initViews();
    }

    public SmartMomentStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SmartMomentStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        nearOption = createOption(R.string.smart_hitchcock_move_near);
        farOption = createOption(R.string.smart_hitchcock_move_away);
        addView(nearOption);
        addView(farOption);
        setMoveIn(false);
    }

    private TextView createOption(int textRes) {
        TextView option = new TextView(getContext());
        option.setText(textRes);
        option.setTextColor(Color.WHITE);
        option.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        option.setPadding(padding, padding, padding, padding);
        option.setOnClickListener(this);
        return option;
    }

    public void setListener(SmartMomentStatusListener listener) {
        this.listener = listener;
    }

    /** Shows the near option as chosen when moveIn is true and the away option otherwise. */
    public void setMoveIn(boolean moveIn) {
        this.moveIn = moveIn;
        nearOption.setSelected(moveIn);
        farOption.setSelected(!moveIn);
        nearOption.setAlpha(moveIn ? 1f : 0.5f);
        farOption.setAlpha(moveIn ? 0.5f : 1f);
    }

    public void setLayoutClickable(boolean clickable) {
        layoutClickable = clickable;
        nearOption.setClickable(clickable);
        farOption.setClickable(clickable);
    }

    /** Turns the whole switch, e.g. 270 on the portrait screen. */
    public void applyRotation(int degrees) {
        setRotation(degrees);
    }

    @Override
    public void onClick(View v) {
        if (!layoutClickable) {
            return;
        }
        boolean near = v == nearOption;
        setMoveIn(near);
        if (listener != null) {
            listener.setHitchcockNearTarget(near);
        }
    }
}
