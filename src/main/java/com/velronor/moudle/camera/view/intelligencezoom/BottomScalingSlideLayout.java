/*
 * Shows a hand image sliding over and over as a gesture hint. Each constructor inflates the same
 * layout and then calls initView, which finds the image and builds the portrait animation. show
 * starts whatever animationSet currently holds, and hide stops it. updateForOrientation rebuilds
 * animationSet for the given orientation between hide and show, so the image and the motion change
 * together.
 */
package com.velronor.moudle.camera.view.intelligencezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velronor.moudle.camera.R;

import com.calvetec.hohempro.baselib.Imp.OrientationType;

/**
 * 底部提示伸缩手动作
 */
public class BottomScalingSlideLayout extends RelativeLayout {

    public ImageView slideTouchImage;
    public AnimationSet animationSet;
    /**
     * A value of -1 (Animation.INFINITE) repeats the slide until hide clears the animation.
     */
    public int repeatCount = -1; // 动画重复次数 （-1, 为一直重复）
    public long animationDuration = 1000; //动画时长 ms

    public BottomScalingSlideLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_scaling_slide, this);
        initView();
    }

    public BottomScalingSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_scaling_slide, this);
        initView();
    }

    public BottomScalingSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_scaling_slide, this);
        initView();
    }

    public final void initView() {
        slideTouchImage = findViewById(R.id.iv_slide_touch);
        prepareAnimation();
    }

    /**
     * Acts only while the image is visible, so calling it twice does nothing the second time.
     */
    public void hide() {
        if (slideTouchImage.getVisibility() == VISIBLE) {
            slideTouchImage.clearAnimation();
            slideTouchImage.setVisibility(INVISIBLE);
        }
    }

    /**
     * Orientation values other than PORTRAIT and LANDSCAPE leave the hint unchanged.
     */
    public void updateForOrientation(OrientationType orientationType) {
        if (orientationType == OrientationType.PORTRAIT) {
            hide();
            prepareAnimation();
            show();
        } else if (orientationType == OrientationType.LANDSCAPE) {
            hide();
            slideTouchImage.setImageResource(R.mipmap.icon_slide_moment_touch_03);
            // Landscape uses a different image. X moves from -0.1 to -0.9 of the image's width as
            // in portrait, but Y goes only from 0 to -0.65 of its height.
            animationSet = new AnimationSet(true);
            TranslateAnimation translateY = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f,
                    Animation.RELATIVE_TO_SELF, -0.9f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.65f);
            translateY.setDuration(animationDuration);//动画时间
            translateY.setRepeatCount(repeatCount);//动画重复次数
            animationSet.addAnimation(translateY);
            show();
        }
    }

    public final void prepareAnimation() {
        slideTouchImage.setImageResource(R.mipmap.icon_slide_moment_touch_02);
        animationSet = new AnimationSet(true);
        // Offsets are fractions of the image's own size: X from -0.1 to -0.9 widths, Y from -2.15
        // to -1.5 heights, so the hand moves left and down in each 1000 ms cycle.
        TranslateAnimation translateY = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f,
                Animation.RELATIVE_TO_SELF, -0.9f,
                Animation.RELATIVE_TO_SELF, -2.15f, Animation.RELATIVE_TO_SELF, -1.5f);
        translateY.setDuration(animationDuration);//动画时间
        translateY.setRepeatCount(repeatCount);//动画重复次数
        animationSet.addAnimation(translateY);
    }

    /**
     * Visibility is restored first because hide leaves the image INVISIBLE.
     */
    public void show() {
        slideTouchImage.setVisibility(VISIBLE);
        animationSet.start();
        slideTouchImage.startAnimation(animationSet);
    }
}
