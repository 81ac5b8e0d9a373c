/*
 * Shows a clickable cover that fades out after layout. The constructor registers the view for
 * global layout callbacks, and each callback looks up the cover icon and starts a 500 ms alpha
 * animation from 1 to 0 whose end is handled by HideOnAnimationEndListener.
 */
package com.calvetec.camera2.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.HideOnAnimationEndListener;

import com.calvetec.camera2.R;

/**
 * @ClassName CoverView
 * @Description 预览覆盖层
 */
public class CoverView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public ImageView coverIcon;

    public CoverView(Context context) {
        this(context, null);
    }

    public CoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewTreeObserver vto = this.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this);
        // Being clickable, the view consumes touches that land on it, so they do not reach the
        // views it covers.
        setClickable(true);
    }

    @Override
    public final void onGlobalLayout() {
        // Looked up here, after layout, when the child views from the layout exist.
        coverIcon = (ImageView) findViewById(R.id.cover_icon);
        // Fades this view's alpha from 1 to 0 over 500 ms.
        ObjectAnimator animator = new ObjectAnimator();
        animator.setTarget(this);
        animator.setPropertyName(View.ALPHA.getName());
        animator.setFloatValues(1.0f, 0.0f);
        animator.setDuration(500);
        animator.addListener(new HideOnAnimationEndListener(CoverView.this, 13));
        animator.start();
    }

    /**
     * Sets the camera icon whatever the argument is, and does nothing before a global layout has
     * found the icon view.
     */
    public void setMode(int in) {
        if (coverIcon != null) {
            coverIcon.setImageResource(R.drawable.ic_baseline_camera_24);
        }
    }
}
