/*
 * A VideoView that reads the clip's pixel size from its metadata when a URI is set. It then
 * measures itself to the largest box of that aspect ratio that fits the space offered.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {

    public int videoWidth;
    public int videoHeight;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the video size only
        // when the spec is unspecified.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // With no known size (0 from a missing key, or before any URI) the default sizes are used
        // unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            // Cross-multiplying compares aspect ratios without floats; e.g. a 1920x1080 video
            // offered 1080x1080 gives 1920*1080 > 1080*1080, so height becomes 1080*1080/1920 =
            // 607 after truncation.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setVideoURI(Uri videoURI) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(getContext(), videoURI);
            // The sizes are read before super.setVideoURI so that the next measure pass sees them. A
            // missing width or height key sets that size to 0.
            String widthText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoWidth = widthText != null ? Integer.parseInt(widthText) : 0;
            videoHeight = heightText != null ? Integer.parseInt(heightText) : 0;
        } finally {
            try {
                // Errors from release are swallowed so they cannot stop super.setVideoURI; an
                // exception from setDataSource or parseInt still leaves the method before that
                // call.
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
        super.setVideoURI(videoURI);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyVideoView(Context context) {
        super(context);
    }
}
