/*
 * Runnable that sets the select image activity's menu layout visibility and then plays the given
 * translate animation on it. Mode 0 hides the layout (GONE) and any other mode shows it (VISIBLE).
 */
package com.calvetec.hohempro.activity;

import android.view.animation.TranslateAnimation;

public final class SlideAnimationRunnable implements Runnable {
    public final int mode;
    public final SelectImageActivity activity;
    public final TranslateAnimation animation;

    public SlideAnimationRunnable(SelectImageActivity activity, TranslateAnimation animation, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.layoutMenu.setVisibility(8);
                activity.layoutMenu.startAnimation(animation);
                break;
            default:
                activity.layoutMenu.setVisibility(0);
                activity.layoutMenu.startAnimation(animation);
                break;
        }
    }
}
