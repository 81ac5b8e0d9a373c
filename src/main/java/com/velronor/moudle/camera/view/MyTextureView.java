/*
 * A TextureView that requests a new layout pass only when its rotation or its stored video size
 * actually changes.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.TextureView;

public class MyTextureView extends TextureView {

    public Point videoSize = new Point(0, 0);

    public MyTextureView(Context context) {
        super(context);
    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }



    public void setVideoSize(Point videoSize) {
        // A null size, or one equal by Point.equals (same x and y), is ignored; otherwise the
        // given Point object itself is kept.
        if (videoSize != null && !this.videoSize.equals(videoSize)) {
            this.videoSize = videoSize;
            requestLayout();
        }
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
