/*
 * Routes RecyclerView touch events into the shared DragTouchHelper state. Interception starts a
 * gesture on down, can pick up again an item whose recover animation is still running, and returns
 * true once an item is selected, so later events arrive at onTouchEvent. onTouchEvent updates the
 * drag deltas, checks reordering and drives AutoScrollRunnable on each move, and ends the drag on
 * up or cancel. An activePointerId of -1 means no pointer is being tracked.
 */
package app.mediapicker;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class DragTouchListener implements RecyclerView.OnItemTouchListener {
    public final DragTouchHelper helper;

    public DragTouchListener(DragTouchHelper dragTouchHelper) {
        this.helper = dragTouchHelper;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        ViewHolderAnimation animation;
        DragTouchHelper dragTouchHelper = this.helper;
        // The gesture detector sees every intercepted event before any drag logic runs.
        dragTouchHelper.gestureDetector.onTouchEvent(motionEvent);
        int actionMasked = motionEvent.getActionMasked();
        // ACTION_DOWN records the pointer and touch point, then starts a fresh VelocityTracker
        // after recycling the previous one.
        if (actionMasked == 0) {
            dragTouchHelper.activePointerId = motionEvent.getPointerId(0);
            dragTouchHelper.initialTouchX = motionEvent.getX();
            dragTouchHelper.initialTouchY = motionEvent.getY();
            VelocityTracker velocityTracker = dragTouchHelper.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            dragTouchHelper.velocityTracker = VelocityTracker.obtain();
            // With no drag in progress, a touch on an item whose recover animation is still
            // running selects that item again. The list is searched from the newest entry down,
            // and no match leaves the loop with animation null.
            if (dragTouchHelper.selected == null) {
                ArrayList arrayList = dragTouchHelper.recoverAnimations;
                if (!arrayList.isEmpty()) {
                    View childView = dragTouchHelper.findChildView(motionEvent);
                    int size = arrayList.size() - 1;
                    while (true) {
                        if (size < 0) {
                            animation = null;
                            break;
                        }
                        animation = (ViewHolderAnimation) arrayList.get(size);
                        if (animation.viewHolder.itemView == childView) {
                            break;
                        }
                        size--;
                    }
                    if (animation != null) {
                        // The animation's current offset is taken off the touch origin, so later
                        // deltas continue from where the item is drawn.
                        dragTouchHelper.initialTouchX -= animation.offsetX;
                        dragTouchHelper.initialTouchY -= animation.offsetY;
                        RecyclerView.ViewHolder viewHolder = animation.viewHolder;
                        dragTouchHelper.endAnimation(viewHolder, true);
                        // A view in pendingCleanup had its onSwiped deferred by SettleAnimation;
                        // that call is made now, before the item is selected again.
                        if (dragTouchHelper.pendingCleanup.remove(viewHolder.itemView)) {
                            dragTouchHelper.callback.onSwiped(viewHolder);
                        }
                        dragTouchHelper.select(viewHolder, animation.actionState);
                        dragTouchHelper.updateDelta(dragTouchHelper.selectedFlags, 0, motionEvent);
                    }
                }
            }
        } else if (actionMasked == 3 || actionMasked == 1) {
            // ACTION_CANCEL or ACTION_UP drops the tracked pointer and any selection.
            dragTouchHelper.activePointerId = -1;
            dragTouchHelper.select((RecyclerView.ViewHolder) null, 0);
        } else {
            // Other actions, such as moves, check for a swipe only while the tracked pointer is
            // still in the event; findPointerIndex returns -1 once it is gone.
            int i = dragTouchHelper.activePointerId;
            if (i != -1) {
                int findPointerIndex = motionEvent.findPointerIndex(i);
                if (findPointerIndex >= 0) {
                    dragTouchHelper.checkSwipe(actionMasked, findPointerIndex, motionEvent);
                }
            }
        }
        // The tracker is fed after the down branch has replaced it, so a down event is the first
        // movement in the new tracker.
        VelocityTracker velocityTracker2 = dragTouchHelper.velocityTracker;
        if (velocityTracker2 != null) {
            velocityTracker2.addMovement(motionEvent);
        }
        // Returning true while an item is selected makes RecyclerView send the rest of the gesture
        // to onTouchEvent.
        if (dragTouchHelper.selected != null) {
            return true;
        }
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        DragTouchHelper dragTouchHelper = this.helper;
        dragTouchHelper.gestureDetector.onTouchEvent(motionEvent);
        VelocityTracker velocityTracker = dragTouchHelper.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(motionEvent);
        }
        // Nothing happens unless a pointer is being tracked.
        if (dragTouchHelper.activePointerId != -1) {
            int actionMasked = motionEvent.getActionMasked();
            int findPointerIndex = motionEvent.findPointerIndex(dragTouchHelper.activePointerId);
            if (findPointerIndex >= 0) {
                dragTouchHelper.checkSwipe(actionMasked, findPointerIndex, motionEvent);
            }
            RecyclerView.ViewHolder viewHolder = dragTouchHelper.selected;
            if (viewHolder != null) {
                if (actionMasked != 1) {
                    if (actionMasked != 2) {
                        if (actionMasked != 3) {
                            // On ACTION_POINTER_UP of the tracked pointer, tracking moves to
                            // another pointer: index 1 if the lifted one was at index 0, otherwise
                            // index 0. Any other action reaching here is ignored.
                            if (actionMasked == 6) {
                                int actionIndex = motionEvent.getActionIndex();
                                if (motionEvent.getPointerId(actionIndex) == dragTouchHelper.activePointerId) {
                                    dragTouchHelper.activePointerId = motionEvent.getPointerId(actionIndex == 0 ? 1 : 0);
                                    dragTouchHelper.updateDelta(dragTouchHelper.selectedFlags, actionIndex, motionEvent);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        // ACTION_CANCEL clears the collected velocity before deselecting.
                        VelocityTracker velocityTracker2 = dragTouchHelper.velocityTracker;
                        if (velocityTracker2 != null) {
                            velocityTracker2.clear();
                        }
                        dragTouchHelper.select((RecyclerView.ViewHolder) null, 0);
                        dragTouchHelper.activePointerId = -1;
                        return;
                    } else {
                        // ACTION_MOVE updates the deltas, checks reordering, runs one auto-scroll
                        // step now after cancelling any queued one, and redraws the list.
                        if (findPointerIndex >= 0) {
                            dragTouchHelper.updateDelta(dragTouchHelper.selectedFlags, findPointerIndex, motionEvent);
                            dragTouchHelper.moveIfNeeded(viewHolder);
                            RecyclerView recyclerView2 = dragTouchHelper.recyclerView;
                            AutoScrollRunnable autoScrollRunnable = dragTouchHelper.scrollRunnable;
                            recyclerView2.removeCallbacks(autoScrollRunnable);
                            autoScrollRunnable.run();
                            dragTouchHelper.recyclerView.invalidate();
                        }
                        return;
                    }
                }
                // Reached only for ACTION_UP, which ends the drag.
                dragTouchHelper.select((RecyclerView.ViewHolder) null, 0);
                dragTouchHelper.activePointerId = -1;
            }
        }
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
        // When a child asks to keep touch events, any drag in progress ends.
        if (z) {
            this.helper.select((RecyclerView.ViewHolder) null, 0);
        }
    }
}
