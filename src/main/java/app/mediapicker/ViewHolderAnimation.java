/*
 * Animates one RecyclerView view holder between start and end coordinates for a drag action type.
 * A ValueAnimator running from 0 to 1 drives an update listener that is given this object, and
 * this object also listens to the animator's lifecycle. Cancelling sets the fraction to 1, and
 * ending makes the holder recyclable again, only on the first end.
 */
package app.mediapicker;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolderAnimation implements Animator.AnimatorListener {
    /**
     * Both flags start false; ended ensures the end handling runs only once.
     */
    public boolean active = false;
    public boolean ended = false;
    public boolean dragging;

    public final RecyclerView.ViewHolder viewHolder;
    //拖动类型
    public final int actionState;

    //动画属性
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;
    public float fraction;
    public float offsetY;
    public float offsetX;
    //动画值
    public final ValueAnimator animator;

    public ViewHolderAnimation(RecyclerView.ViewHolder viewHolder, int actionState, float startX, float startY, float endX, float endY) {
        this.actionState = actionState;
        this.viewHolder = viewHolder;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;

        // The update listener gets this object, so it can reach the coordinates and offsets during
        // each frame.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new AnimationUpdater(this));
        animator.setTarget(viewHolder.itemView);
        animator.addListener(this);
        this.fraction = 0f;
    }

    //动画结束，自动回收VH
    @Override
    public void onAnimationEnd(Animator animation) {
        // Later end callbacks skip this, so recyclability is restored just once.
        if (!ended) {
            viewHolder.setIsRecyclable(true);
        }
        ended = true;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Android's Animator also calls onAnimationEnd after a cancel, so a cancelled holder is
        // still released there.
        fraction = 1;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }
}
