/*
 * A TextureView that sizes itself to keep the aspect ratio of videoSize inside the space its
 * parent offers. onMeasure swaps the parent's width and height specs when the view is rotated by
 * 90 or 270 degrees, then fits the video according to the spec modes. setVideoSize and setRotation
 * request a new layout only when the value actually changes. While either video dimension is zero,
 * the view measures with getDefaultSize like a plain view.
 */
package com.velronor.moudle.video.player;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class JCResizeTextureView extends TextureView {
    public Point videoSize = new Point(0, 0);

    public JCResizeTextureView(Context context) {
        super(context);
    }
    public JCResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the aspect ratio screen.
        int rotation = (int) getRotation();
        final int screenVideoWidth = videoSize.x;
        final int screenVideoHeight = videoSize.y;
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;

        if (rotation == 90 || rotation == 270) {
            int tem = widthMeasureSpec;
            widthSpec = heightMeasureSpec;
            heightSpec = tem;
        }

        // These defaults stand when either video dimension is zero.
        int width = getDefaultSize(screenVideoWidth, widthSpec);
        int height = getDefaultSize(screenVideoHeight, heightSpec);

        if (screenVideoWidth > 0 && screenVideoHeight > 0) {

            int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightSpec);

            if (widthSpecMode == View.MeasureSpec.EXACTLY &&
                    heightSpecMode == View.MeasureSpec.EXACTLY) {
                int targetWidth = widthSpecSize;
                int targetHeight = heightSpecSize;
                // Cross-multiplying compares the two aspect ratios without division. Example: a
                // 1080x1920 target with a 16x9 video gives 1080*9=9720 < 1920*16=30720, so width
                // stays 1080 and height becomes 1080*9/16=607.
                if (targetWidth * screenVideoHeight < targetHeight * screenVideoWidth) {
                    width = targetWidth;
                    height = width * screenVideoHeight / screenVideoWidth;
                } else if (targetWidth * screenVideoHeight > targetHeight * screenVideoWidth) {
                    height = targetHeight;
                    width = height * screenVideoWidth / screenVideoHeight;
                } else {
                    width = targetWidth;
                    height = targetHeight;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = width * screenVideoHeight / screenVideoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * screenVideoWidth / screenVideoHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = height * screenVideoWidth / screenVideoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * screenVideoHeight / screenVideoWidth;
                }
            } else {

                // Neither side is exact: start from the video's pixel size and scale down to each
                // AT_MOST limit in turn, height first and then width.
                width = screenVideoWidth;
                height = screenVideoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    width = width * heightSpecSize / height;
                    height = heightSpecSize;
                }

                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    height = screenVideoHeight * widthSpecSize / screenVideoWidth;
                    width = widthSpecSize;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Rotation decides which spec is treated as width, so a change forces a new measure pass.
     */
    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    /**
     * A null size, or one equal to the current size, is ignored. The Point is stored by reference,
     * so changing its fields later does not request a layout.
     */
    public void setVideoSize(Point videoSize) {
        if (videoSize != null && !this.videoSize.equals(videoSize)) {
            this.videoSize = videoSize;
            requestLayout();
        }
    }



}
