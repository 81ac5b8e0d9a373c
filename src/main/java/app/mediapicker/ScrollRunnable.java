/*
 * Completes the removal of a swiped item once the list has settled. SettleAnimation posts it when
 * its postCount is positive. It then reposts itself until the item animator is idle and every
 * entry in recoverAnimations has ended. Finally it asks the adapter's SwipeListener to remove the
 * item and refreshes the adapter.
 */
package app.mediapicker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ScrollRunnable implements Runnable {
    public final ViewHolderAnimation animation;
    public final DragTouchHelper helper;

    public ScrollRunnable(DragTouchHelper dragTouchHelper, ViewHolderAnimation viewHolderAnimation, int i) {
        this.helper = dragTouchHelper;
        this.animation = viewHolderAnimation;
    }

    @Override
    public final void run() {
        DragTouchHelper dragTouchHelper = this.helper;
        RecyclerView recyclerView = dragTouchHelper.recyclerView;
        // If the list is null or detached, the animation is active, or the holder has no adapter
        // position, the loop stops without reposting.
        if (recyclerView != null && recyclerView.isAttachedToWindow()) {
            ViewHolderAnimation viewHolderAnimation = this.animation;
            if (!viewHolderAnimation.active) {
                RecyclerView.ViewHolder viewHolder = viewHolderAnimation.viewHolder;
                if (viewHolder.getAdapterPosition() != -1) {
                    RecyclerView.ItemAnimator itemAnimator = dragTouchHelper.recyclerView.getItemAnimator();
                    if (itemAnimator == null || !itemAnimator.isRunning()) {
                        ArrayList arrayList = dragTouchHelper.recoverAnimations;
                        int size = arrayList.size();
                        int i = 0;
                        // Only hand the item over once every pending animation has ended
                        while (i < size && ((ViewHolderAnimation) arrayList.get(i)).ended) {
                            i++;
                        }
                        if (i >= size) {
                            // These casts require the callback to be a SwipeCallback whose
                            // swipeHost is a MediaChooseAdapter.
                            SwipeContext swipeContext = ((SwipeCallback) dragTouchHelper.callback).context;
                            MediaChooseAdapter mediaChooseAdapter = (MediaChooseAdapter) swipeContext.swipeHost;
                            int position = viewHolder.getAbsoluteAdapterPosition();
                            // With no absolute position nothing is removed, but the adapter is
                            // still refreshed.
                            if (position == -1) {
                                mediaChooseAdapter.getClass();
                            } else {
                                CutVideoState tagItem = (CutVideoState) mediaChooseAdapter.items.get(position);
                                mediaChooseAdapter.callback.removeItem(position, tagItem);
                            }
                            swipeContext.adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    // Animations are still running, so it tries again on a later pass of the
                    // message queue.
                    dragTouchHelper.recyclerView.post(this);
                }
            }
        }
    }
}
