package com.calvetec.hohempro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvetec.camera2.camera.MessageHandler;

/**
 * Scan ripple: three stacked circles that each grow and fade out in a loop. The caller starts
 * circle 0 and posts what 1 and 2 to handler, delay and 2 * delay later, so the three ripples
 * are staggered; stopRipple ends all of them.
 */
public class RippleImageView extends FrameLayout {

    public final ImageView[] rippleViews = new ImageView[3];
    public final Animation[] animations = new Animation[3];
    /** Gap in milliseconds between the starts of two ripples. */
    public long delay = 400L;
    public boolean isRunning = false;
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 12);

    public RippleImageView(Context context) {
        this(context, null);
    }

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < rippleViews.length; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.argb(60, 255, 255, 255));
            ImageView view = new ImageView(context);
            view.setImageDrawable(circle);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            rippleViews[i] = view;
            animations[i] = newRipple();
        }
    }

    private Animation newRipple() {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setRepeatCount(Animation.INFINITE);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(delay * 3);
        return set;
    }

    /**
     * Starts the first ripple now and the other two one and two delays later (messages 1 and 2 of
     * the handler). Does nothing while running.
     */
    public void startRipple() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        rippleViews[0].startAnimation(animations[0]);
        handler.sendEmptyMessageDelayed(1, delay);
        handler.sendEmptyMessageDelayed(2, delay * 2);
    }

    /** Drops the pending staggered starts and stops every ripple. */
    public void stopRipple() {
        handler.removeMessages(1);
        handler.removeMessages(2);
        for (ImageView view : rippleViews) {
            view.clearAnimation();
        }
        isRunning = false;
    }
}
