/*
 * Keeps a row's fullscreen button in step with the player controls. Each controller visibility
 * change is logged. The button is then made VISIBLE when the new state is 0, and GONE (8) for any
 * other value, so it appears and disappears along with the controller.
 */
package com.calvetec.hohempro.view;

import com.google.android.exoplayer2.ui.StyledPlayerView.ControllerVisibilityListener;

public final class PlayerVisibilityListener implements ControllerVisibilityListener {
    public final VideoViewHolder holder;

    public PlayerVisibilityListener(VideoViewHolder videoViewHolder) {
        this.holder = videoViewHolder;
    }

    @Override // animation.ControllerVisibilityListener
    public final void onVisibilityChanged(int i) {
        kotlin.collections.unsigned.CallSiteHelpers.logDebug("onVisibilityChanged: ", i, "ExoVideoListView");
        VideoViewHolder videoViewHolder = this.holder;
        if (i == 0) {
            videoViewHolder.fullscreenButton.setVisibility(0);
        } else {
            // Any non-zero state hides the button, INVISIBLE (4) included.
            videoViewHolder.fullscreenButton.setVisibility(8);
        }
    }
}
