package app.gallery3;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Info listener of a video preview page: once the first video frame is drawn, the still preview
 * image over the texture is hidden.
 */
public final class VideoInfoListener implements MediaPlayer.OnInfoListener {
    public final VideoPreviewHolder holder;

    public VideoInfoListener(VideoPreviewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && holder.previewImage != null) {
            holder.previewImage.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
