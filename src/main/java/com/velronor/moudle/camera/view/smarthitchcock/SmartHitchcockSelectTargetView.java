/*
 * Builds the subject-selection overlay and keeps its pattern area turned and sized for the current
 * orientation. initView records the screen size, registers an orientation callback with the
 * display utility, and applies the default rotation of 0. applyRotation turns and resizes the
 * pattern layout when it is given a new rotation of 0 or 270.
 */
package com.velronor.moudle.camera.view.smarthitchcock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.view.GuideHitchcockView;
import com.velronor.moudle.camera.view.SmartHitchcockScalingView;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import app.camera.VideoTrackSelector;

public class SmartHitchcockSelectTargetView extends RelativeLayout {
    public static final int DEFAULT_ROTATION = 0;
    /**
     * Starts at -1, which differs from 0, so the first applyRotation(0) call is not skipped by the
     * equality check.
     */
    public int rotation = -1;

    public int screenWidth;
    public int screenHeight;

    public RelativeLayout patternLayout;

    public SmartHitchcockSelectTargetView(Context context) {
        super(context);
        inflate(context, R.layout.layout_smart_hitchcock_select_target, this);
        initView();
    }

    public SmartHitchcockSelectTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_smart_hitchcock_select_target, this);
        initView();
    }

    public SmartHitchcockSelectTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_smart_hitchcock_select_target, this);
        initView();
    }


    public final void initView() {
        patternLayout = (RelativeLayout) findViewById(R.id.layout_pattern);
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        RelativeLayout hintLayout = (RelativeLayout) findViewById(R.id.rl_hint);
        SmartHitchcockScalingView scalingView = (SmartHitchcockScalingView) findViewById(R.id.smartHitchcockScalingView);
        GuideHitchcockView guideView = (GuideHitchcockView) findViewById(R.id.guideHitchcockView);
        TextView zoomText = (TextView) findViewById(R.id.tv_zoom);
        // The screen dimensions are read before applyRotation runs, because it sizes the pattern
        // layout from them.
        screenWidth = AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(getContext());
        screenHeight = AudioDisplayUtils.getInstance().getDisplayHeight(getContext());
        AudioDisplayUtils.getInstance().enableOrientationListener(getContext(), new ScreenCallbacks(this, 15));
        applyRotation(SmartHitchcockSelectTargetView.DEFAULT_ROTATION);
    }

    public final void applyRotation(int rotation) {
        // A repeated rotation returns early. Any other value is stored even if neither branch
        // below handles it: 90, for example, is recorded but leaves the layout unchanged.
        if (rotation == this.rotation) {
            return;
        }
        this.rotation = rotation;
        if (rotation == 270) {
            patternLayout.setRotation(270f);
            // At 270 degrees the pattern layout gets screenHeight as its second size argument,
            // while the upright case below uses screenWidth.
            VideoTrackSelector.getInstance().setViewSize(patternLayout, ViewGroup.LayoutParams.WRAP_CONTENT, screenHeight);

        }
        if (rotation == 0) {
            patternLayout.setRotation(0f);
            VideoTrackSelector.getInstance().setViewSize(patternLayout, ViewGroup.LayoutParams.WRAP_CONTENT, screenWidth);
        }
    }
}
