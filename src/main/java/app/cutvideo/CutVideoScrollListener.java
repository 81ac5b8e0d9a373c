/*
 * Pauses playback and shows the cover as soon as the thumbnail strip scrolls, then records scrollX
 * and seeks the preview to it.
 */
package app.cutvideo;

import android.view.View;

import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;

/**
 * 裁剪视频:滚动监听
 */
public final class CutVideoScrollListener implements View.OnScrollChangeListener {

    public final ActivityCutVideo activity;
    public CutVideoScrollListener(ActivityCutVideo activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (activity.player.isPlaying()) {
            activity.coverImage.setVisibility(View.VISIBLE);
            activity.player.pause();
        }
        // Recorded so the confirm button can hand the offset back as scrollPosition.
        activity.pendingSeekCount = scrollX;
        activity.seekToProgress(scrollX, true);
    }
}
