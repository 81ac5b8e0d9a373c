/*
 * Plays a looping demo in which a tracking frame grows from 1x to 5x while drifting down and
 * right, and a touch icon slides twice as far along the same diagonal. Every constructor inflates
 * the layout and then starts the animation. Attaching to a window restarts it if it is not
 * running, and detaching cancels it.
 */
package com.velronor.moudle.camera.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velronor.moudle.camera.R;

import app.camera.VideoTrackSelector;

public class SmartHitchcockScalingView extends RelativeLayout {

    public AnimatorSet animatorSet = null;
    public ImageView slideTouchView;
    public ImageView trackingFrameView;
    public RelativeLayout parentLayout;

    public SmartHitchcockScalingView(Context context) {
        super(context);
        View.inflate(context, R.layout.layout_scaling_middle_hitchcock, this);
        startScalingAnimation();
    }

    public SmartHitchcockScalingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_scaling_middle_hitchcock, this);
        startScalingAnimation();
    }

    public SmartHitchcockScalingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_scaling_middle_hitchcock, this);
        startScalingAnimation();
    }

    /**
     * Finds the child views, so it must run after inflate. Each call creates a new AnimatorSet and
     * replaces the one in the field.
     */
    public final void startScalingAnimation() {
        slideTouchView = (ImageView) findViewById(R.id.iv_slide_touch);
        trackingFrameView = (ImageView) findViewById(R.id.iv_tracking_frame_white);
        parentLayout = (RelativeLayout) findViewById(R.id.layout_parent);

        // The parent becomes a square 60% of the preview height. For example, a height of 1000
        // gives a 600 by 600 parent.
        int parentSize = (int) (VideoTrackSelector.getInstance().getPreviewSize(getContext()).getHeight() * 0.6);
        VideoTrackSelector.getInstance().setViewSize(parentLayout, parentSize, parentSize);
        slideTouchView.setImageResource(R.mipmap.icon_slide_touch);

        //动画时长
        float animatorTime = 1500;
        ValueAnimator xAnimator = ObjectAnimator.ofFloat(trackingFrameView, "scaleX", 1f, 5f);
        ValueAnimator yAnimator = ObjectAnimator.ofFloat(trackingFrameView, "scaleY", 1f, 5f);

        int frameWidth = trackingFrameView.getLayoutParams().width;
        // Uses the width from the frame's layout params, because the view has not been measured
        // during construction. The halving is integer division, so a width of 101 moves 50*4 =
        // 200.
        float frameTranslation = frameWidth / 2 * 4.0f;
        ValueAnimator transYAnimator = ObjectAnimator.ofFloat(trackingFrameView, "translationY", 0.0f, frameTranslation);
        ValueAnimator transXAnimator = ObjectAnimator.ofFloat(trackingFrameView, "translationX", 0.0f, frameTranslation);
        xAnimator.setRepeatCount(ValueAnimator.INFINITE);
        yAnimator.setRepeatCount(ValueAnimator.INFINITE);

        transYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        transXAnimator.setRepeatCount(ValueAnimator.INFINITE);


        //更改slideTouchView位移动画
        float slideRadius = 5.0f * frameWidth - frameWidth + 0;
        ValueAnimator strTransYAnimator = ObjectAnimator.ofFloat(slideTouchView, "translationY", 0.0f, slideRadius);
        ValueAnimator strTransXAnimator = ObjectAnimator.ofFloat(slideTouchView, "translationX", 0.0f, slideRadius);
        strTransYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        strTransXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        //组合动画

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                xAnimator, yAnimator, transYAnimator, transXAnimator,
                strTransYAnimator, strTransXAnimator
        );
        // The 1500 ms applies to every child animation. Because each child repeats forever, the
        // set never ends by itself.
        animatorSet.setDuration((long) animatorTime);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a cancel the set is no longer started, so re-attaching starts it again from the
        // beginning.
        if (animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

}
