/*
 * Click handler for two controls of a test camera screen, chosen by index: 0 resets the hitchcock
 * view to the target-unselected state and counts attempts, and any other index alternately starts
 * and cancels the scaling animation.
 */
package com.velronor.moudle.camera.activity;

import android.animation.AnimatorSet;
import android.view.View;

import com.velronor.moudle.camera.bean.SmartHitchcockState;

public final class ToggleClickListener implements View.OnClickListener {
    public final int index;
    public final TestCameraActivity activity;

    public ToggleClickListener(TestCameraActivity activity, int index) {
        super();
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View it) {
        switch (index) {
            case 0 -> {
                // The counter cycles 1, 2, 3, 1, because reaching 3 resets it to 0 before the
                // increment.
                if (activity.retryCount == 3) {
                    activity.retryCount = 0;
                }
                activity.hitchcockView.setHitchcockState(SmartHitchcockState.UN_SELECT_TARGET, null);
                activity.retryCount++;
            }
            default -> {
                // When firstRun is true the animator starts, and when it is false it is cancelled;
                // flipping the flag afterwards makes clicks alternate.
                if (activity.firstRun) {
                    AnimatorSet animator = activity.scalingView.animatorSet;
                    if (animator != null) {
                        animator.start();
                    }
                } else {
                    AnimatorSet animator = activity.scalingView.animatorSet;
                    if (animator != null) {
                        animator.cancel();
                    }
                }

                activity.firstRun = !activity.firstRun;
            }
        }
    }
}
