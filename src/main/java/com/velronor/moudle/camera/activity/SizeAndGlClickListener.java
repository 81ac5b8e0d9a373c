/*
 * Click handler for two controls of a test camera screen, selected by index: 0 toggles the OpenGL
 * flag and reopens the camera, and any other index advances to the next preview resolution.
 */
package com.velronor.moudle.camera.activity;

import android.util.Size;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.camera4.SyncLock;

import java.util.Objects;

public final class SizeAndGlClickListener implements View.OnClickListener {
    public final int index;
    public final TestCameraActivity2 activity;

    public SizeAndGlClickListener(TestCameraActivity2 activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (index) {
            case 0 -> {
                activity.hasOpenGl = !activity.hasOpenGl;
                // The camera is closed and reopened so that the next open uses the new flag.
                activity.closeCamera();
                if (activity.hasOpenGl)
                    activity.titleView.setText("OpenGL");
                else
                    activity.titleView.setText("No OpenGL");
                activity.openCamera();
            }
            default -> {
                int ZOOM = TestCameraActivity2.defaultIndex;
                activity.closeCamera();
                // Wraps around: with three resolutions, index 2 becomes 3, which equals the
                // length, so it resets to 0.
                activity.resolutionIndex = activity.resolutionIndex + 1;
                if (activity.resolutionIndex == activity.resolutions.length) {
                    activity.resolutionIndex = 0;
                }

                Size resolution = activity.resolutions[activity.resolutionIndex];
                Objects.toString(resolution);
                synchronized (SyncLock.class) {

                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity.previewTexture.getLayoutParams();
                // The aspect ratio is width over height as float text, so 1920x1080 gives
                // "1.7777778". The camera reopens here only if the preview already has that ratio;
                // otherwise only the layout ratio changes.
                String ratio = String.valueOf((float) resolution.getWidth() / (float) resolution.getHeight());
                if (ratio.equals(layoutParams.dimensionRatio)) {
                    activity.openCamera();
                } else {
                    layoutParams.dimensionRatio = ratio;
                    activity.previewTexture.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
