/*
 * Starts playback once a MediaPlayer is prepared, for one of two target types chosen by kind: 0
 * casts the target to MediaPlayerHolder, and any other value casts it to VideoPreviewHolder.
 */
package app.video;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import app.gallery3.VideoPreviewHolder;

import app.notify.MediaPlayerHolder;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final int kind;
    public final Object target;

    public VideoPreparedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        switch (kind) {
            case 0:
                MediaPlayerHolder holder = (MediaPlayerHolder) target;
                // Playback starts before the seek, so a stored position of 0 or less plays from
                // the start.
                mp.start();
                int seekPosition = holder.seekPosition;
                // Resume from the stored position, if any
                if (seekPosition > 0) {
                    mp.seekTo(seekPosition);
                }
                break;
            default:
                VideoPreviewHolder previewHolder = (VideoPreviewHolder) target;
                // The prepared flag is set and the pending-request flag cleared before starting,
                // so both hold even if start throws below.
                previewHolder.isPrepared = true;
                previewHolder.prepareRequested = false;
                Log.d("VideoPreviewHolder", "onPrepared: " + Thread.currentThread() + ", videoPath = " + previewHolder.videoPath);
                try {
                    // An IllegalStateException from start is printed and swallowed, and the seek
                    // bar is still shown.
                    mp.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                View seekBar = previewHolder.seekBar;
                if (seekBar != null) {
                    seekBar.setVisibility(View.VISIBLE);
                }
        }
    }
}
