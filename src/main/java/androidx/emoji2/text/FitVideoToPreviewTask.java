/*
 * Running with kind 12 resizes the playback view to keep the video's proportions inside the
 * fragment's preview box, and any other kind does nothing.
 */
package androidx.emoji2.text;

import android.view.TextureView;
import android.view.ViewGroup;

import app.beginner.SegmentedMomentFragment;
import com.velronor.moment.bean.SegmentedVideo;

/**
 * Runnable posted to a view once it is laid out, chosen by kind. Kind 12: the segmented-moment
 * playback TextureView takes the video's aspect ratio, fitted into the fragment's preview size.
 */
public final class FitVideoToPreviewTask implements Runnable {
    private final int kind;
    private final Object owner;
    private final Object arg;
    private final Object view;

    public FitVideoToPreviewTask(int kind, Object owner, Object arg, Object view) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
        this.view = view;
    }

    @Override
    public void run() {
        if (kind == 12) {
            SegmentedMomentFragment fragment = (SegmentedMomentFragment) owner;
            SegmentedVideo video = (SegmentedVideo) arg;
            TextureView textureView = (TextureView) view;
            int boxWidth = fragment.getPreviewWidth();
            int boxHeight = fragment.getPreviewHeight();
            // A size of zero or less for the video or the box would divide by zero or give an
            // empty view, so the view keeps its current size.
            if (video.getWidth() <= 0 || video.getHeight() <= 0 || boxWidth <= 0 || boxHeight <= 0) {
                return;
            }
            // The smaller ratio lets the limiting side fill the box: a 1280x720 video in a 640x640
            // box gives min(0.5, 0.889) = 0.5, so 640x360.
            float scale = Math.min((float) boxWidth / video.getWidth(), (float) boxHeight / video.getHeight());
            ViewGroup.LayoutParams params = textureView.getLayoutParams();
            params.width = Math.round(video.getWidth() * scale);
            params.height = Math.round(video.getHeight() * scale);
            // Changing the params alone does not lay the view out again, but setting them back
            // requests a new layout.
            textureView.setLayoutParams(params);
        }
    }
}
