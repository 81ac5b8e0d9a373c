/*
 * Mirrors the player controller's visibility onto a custom bar: the bar is shown when the
 * controller reports 0 (View.VISIBLE) and set to GONE (8) for any other value, INVISIBLE included,
 * so a hidden bar takes no layout space.
 */
package com.calvetec.hohempro.activity;

import com.calvetec.hohempro.baselib.view.CustomBar;

import com.google.android.exoplayer2.ui.StyledPlayerView.ControllerVisibilityListener;

public final class CustomBarVisibilityListener implements ControllerVisibilityListener {
    public final CustomBar bar;

    public CustomBarVisibilityListener(CustomBar customBar) {
        this.bar = customBar;
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
        int defaultValue = ExoPlayerActivity.DEFAULT_VALUE;
        if (visibility == 0) {
            this.bar.setVisibility(visibility);
        } else {
            this.bar.setVisibility(8);
        }
    }
}
