package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;

import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo;

/**
 * Touch listener; the kind says what the target is.
 * 2: the timeline scroll view of ActivityCutVideo. A finger on the timeline stops playback
 * (showing the cover) and clears isSeeking, so the scroll changes it causes seek the clip window
 * again. The touch is never consumed, so the view still scrolls.
 */
public final class TimelineTouchListener implements View.OnTouchListener {

    public final Object target;
    public final int kind;

    public TimelineTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind == 2) {
            ActivityCutVideo activity = (ActivityCutVideo) target;
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && activity.player.isPlaying()) {
                activity.coverImage.setVisibility(View.VISIBLE);
                activity.player.pause();
            }
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                    || action == MotionEvent.ACTION_UP) {
                activity.isSeeking = false;
            }
        }
        return false;
    }
}
