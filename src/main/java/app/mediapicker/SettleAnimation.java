/*
 * A ViewHolderAnimation that, when it ends, finishes the swipe for its target holder, either right
 * away or through a posted ScrollRunnable.
 */
package app.mediapicker;

import android.animation.Animator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SettleAnimation extends ViewHolderAnimation {
    public final DragTouchHelper helper;
    public final int postCount;
    public final RecyclerView.ViewHolder target;

    public SettleAnimation(DragTouchHelper dragTouchHelper, RecyclerView.ViewHolder viewHolder, int i, int i2, float f, float f2, float f3, float f4, int i3, RecyclerView.ViewHolder viewHolder2) {
        super(viewHolder, i2, f, f2, f3, f4);
        this.helper = dragTouchHelper;
        this.postCount = i3;
        this.target = viewHolder2;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (!this.active) {
            DragTouchHelper dragTouchHelper = this.helper;
            RecyclerView.ViewHolder viewHolder = this.target;
            int i = this.postCount;
            // With a postCount of 0 or less, onSwiped is called now. Otherwise the view joins
            // pendingCleanup and ScrollRunnable handles removal later; a touch on the item before
            // then makes DragTouchListener call onSwiped.
            if (i <= 0) {
                dragTouchHelper.callback.onSwiped(viewHolder);
            } else {
                dragTouchHelper.pendingCleanup.add(viewHolder.itemView);
                this.dragging = true;
                if (i > 0) {
                    dragTouchHelper.recyclerView.post(new ScrollRunnable(dragTouchHelper, this, i));
                }
            }
            // This runs whether the removal was immediate or deferred.
            View view = dragTouchHelper.overdrawChild;
            View view2 = viewHolder.itemView;
            if (view == view2) {
                dragTouchHelper.clearOverdrawChild(view2);
            }
        }
    }
}
