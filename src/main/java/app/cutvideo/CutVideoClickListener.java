/*
 * Handles the two buttons of the video cut screen, chosen by index. Index 0 toggles playback. Any
 * other index sends the chosen clip start and scroll offset to subscribers through EventBus, then
 * closes the activity. All state lives on the activity and is shared with the scroll listener and
 * the progress timer.
 */
package app.cutvideo;

import android.view.View;

import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;

import app.ble.DispatchTask;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

/**
 * 裁剪视频:点击事件
 */
public final class CutVideoClickListener implements View.OnClickListener {

    public final ActivityCutVideo activity;
    public final int index;
    public CutVideoClickListener(ActivityCutVideo activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                if (activity.player.isPlaying()) {
                    activity.coverImage.setVisibility(View.VISIBLE);
                    activity.player.pause();
                } else {
                    activity.coverImage.setVisibility(View.GONE);
                    // Each play tap seeks with clipStartTime before playing, so playback restarts
                    // from the clip start rather than from the pause point.
                    activity.player.seekTo(5, activity.clipStartTime);
                    activity.player.play();
                    // The timer is created once and kept on the activity, so repeated play taps do
                    // not stack extra 50 ms progress tasks.
                    if (activity.progressTimer == null) {
                        activity.progressTimer = new Timer();
                        DispatchTask dispatchTask = new DispatchTask(activity, 19);
                        activity.progressTimer.schedule(dispatchTask, 0L, 50L);
                    }
                }
                break;
            default:
                // pendingSeekCount holds the last scrollX recorded by the scroll listener. It is
                // stored as scrollPosition, which the layout task checks when the strip is
                // rebuilt.
                activity.mediaInfo.startTime = activity.clipStartTime;
                activity.mediaInfo.scrollPosition = activity.pendingSeekCount;
                EventBus.getDefault().post(activity.mediaInfo);
                activity.finish();
        }
    }
}
