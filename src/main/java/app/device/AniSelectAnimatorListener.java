/*
 * Clears the animating flag of the AniSelectView it holds when an animation ends. The mode chosen
 * at construction only decides whether a debug log line is written first.
 */
package app.device;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import com.calvetec.hohempro.baselib.view.AniSelectView;

public final class AniSelectAnimatorListener extends AnimatorListenerAdapter {
    public final AniSelectView view;
    public final int mode;

    public AniSelectAnimatorListener(AniSelectView aniSelectView, int i) {
        this.mode = i;
        this.view = aniSelectView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Mode 0 ends silently; any other mode logs first. Both then run the adapter's own
        // handling before clearing the flag.
        switch (this.mode) {
            case 0:
                super.onAnimationEnd(animator);
                this.view.animating = false;
                return;
            default:
                Log.d("AniSelectView", "onAnimationEnd: ");
                super.onAnimationEnd(animator);
                this.view.animating = false;
                return;
        }
    }
}
