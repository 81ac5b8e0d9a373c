/*
 * Reacts to the end of an animation for the camera activity by scheduling a layout runnable on the
 * activity's handler. The runnable's code and delay are chosen from the action given at
 * construction. Start, repeat and cancel events are ignored.
 */
package com.velronor.moudle.camera.activity;

import android.animation.Animator;
import android.os.Handler;

public final class AnimatorEndListener implements Animator.AnimatorListener {
    public final int action;
    public final CameraActivity activity;

    public AnimatorEndListener(int action, CameraActivity activity) {
        this.action = action;
        this.activity = activity;

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Action 0 posts code 0 at once, and any other action posts code 4 after 50 ms. A null
        // handler skips posting.
        switch (action) {
            case 0: {
                Handler handler = activity.handler;
                if (handler != null) {
                    handler.post(new CameraViewLayoutRunnable(0, activity));
                }
                break;
            }

            default: {
                Handler handler = activity.handler;
                if (handler != null) {
                    handler.postDelayed(new CameraViewLayoutRunnable(4, activity), 50L);
                }
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }
}
