/*
 * Runnable carrying one of two actions on a CameraBottomView: action 0 releases the album
 * thumbnail through ImageRecycler, and any other value performs a click on operationButton.
 */
package com.velronor.moudle.camera.view;

import android.widget.ImageView;

import app.gallery2.ImageRecycler;

public final class CameraBottomRunnable implements Runnable {
    public final CameraBottomView view;
    public final int action;

    public CameraBottomRunnable(CameraBottomView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                try {
                    ImageView imageView = view.albumImage;
                    // A null album image skips the recycle, and any exception from recycling is
                    // swallowed so this branch does not propagate it.
                    if (null != imageView) {
                        ImageRecycler.recycle(imageView);
                    }
                } catch (Exception e) {
                }
                break;
            }
            default: {
                view.operationButton.performClick();
            }
        }
    }
}
