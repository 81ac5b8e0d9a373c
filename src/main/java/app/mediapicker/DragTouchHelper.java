/*
 * Runs the long-press drag of the picker's slots as a RecyclerView item decoration that also
 * watches child detach. The touch listener and auto-scroll runnable are built around this helper,
 * which tracks the finger as dx and dy from the initial touch. select installs or replaces the
 * dragged holder and sends the previous one into a settle animation held in recoverAnimations.
 * moveIfNeeded reorders MediaChooseAdapter.items when the slot passes far enough over another.
 * onDraw paints every settling slot and the selected one at their offsets, and onDrawOver drops
 * finished animations. A selected view that leaves the window ends the drag.
 */
package app.mediapicker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Long-press drag of the template picker's slots (the picker's copy of RecyclerView's item touch
 * helper): a long press selects a slot (LongPressDetector), the slot follows the finger left,
 * right or up (SwipeCallback draws it and removes it when it is dragged far enough up), passing
 * over another slot swaps the two, and on release the slot settles back (SettleAnimation).
 */
public final class DragTouchHelper extends RecyclerView.ItemDecoration
        implements RecyclerView.OnChildAttachStateChangeListener {

    /** Movement flags of every slot: drag up, left or right (13), no swipe. */
    static final int MOVEMENT_FLAGS = 851981;
    /**
     * Direction bits tested against selectedFlags and the flags passed to updateDelta; they
     * combine, so 13 is up, left and right.
     */
    private static final int UP = 1;
    private static final int DOWN = 2;
    private static final int LEFT = 4;
    private static final int RIGHT = 8;
    /**
     * Length of the settle animation started when a dragged slot is let go.
     */
    private static final int DRAG_ANIMATION_MS = 200;

    public final TouchCallback callback;
    public final DragTouchListener itemTouchListener;
    public final AutoScrollRunnable scrollRunnable;
    /**
     * Holds ViewHolderAnimation entries, newest last; findChildView and endAnimation search it
     * from the end.
     */
    public final ArrayList recoverAnimations = new ArrayList();
    /**
     * Views whose callback.onSwiped is held until they detach from the window.
     */
    public final List<View> pendingCleanup = new ArrayList<>();
    public RecyclerView recyclerView;
    public RecyclerView.ViewHolder selected;
    public int actionState;
    public int selectedFlags;
    /**
     * Pointer being tracked, -1 when none.
     */
    public int activePointerId = -1;
    public float initialTouchX;
    public float initialTouchY;
    /**
     * Finger travel since initialTouchX/Y, already clamped by updateDelta to the allowed
     * directions.
     */
    public float dx;
    public float dy;
    /**
     * Left and top of the slot when it was selected. Its dragged position is start plus dx or dy.
     */
    public float selectedStartX;
    public float selectedStartY;
    /**
     * Long.MIN_VALUE means no drag-scroll timing is running; select resets it.
     */
    public long dragScrollStartTime = Long.MIN_VALUE;
    public Rect tmpRect;
    public VelocityTracker velocityTracker;
    public GestureDetectorCompat gestureDetector;
    public LongPressDetector gestureListener;
    public int touchSlop;
    public float swipeEscapeVelocity;
    public float maxSwipeVelocity;
    /**
     * The dragged slot's view. It is cleared when that view detaches or is swiped away.
     */
    public View overdrawChild;
    public int overdrawChildPosition = -1;

    public DragTouchHelper(TouchCallback callback) {
        this.callback = callback;
        this.itemTouchListener = new DragTouchListener(this);
        this.scrollRunnable = new AutoScrollRunnable(this);
    }

    /**
     * Makes holder the selected one in the given action state (2 drag, 0 none). The one selected
     * before is animated back to its place and reported through the callback when it lands.
     */
    public void select(RecyclerView.ViewHolder holder, int state) {
        // Repeating the current holder and state changes nothing, so no animation restarts.
        if (holder == selected && state == actionState) {
            return;
        }
        dragScrollStartTime = Long.MIN_VALUE;
        int previousState = actionState;
        // Stops any settle animation of the incoming holder so it is not drawn both settling and
        // selected.
        endAnimation(holder, true);
        actionState = state;
        if (state == 2) {
            overdrawChild = holder.itemView;
        }
        // Keeps the flag bytes up to the given state. For state 2 it is (1 << 24) − 1, and
        // shifting by 16 below leaves bits 16 to 23, the drag directions. For state 1 it is (1 <<
        // 16) − 1 with a shift of 8.
        int stateMask = (1 << (8 + 8 * state)) - 1;
        boolean preventLayout = false;
        if (selected != null) {
            RecyclerView.ViewHolder previous = selected;
            // A previous slot that is still attached animates from its current offset back to 0,0.
            // A detached one is reported as swiped at once.
            if (previous.itemView.getParent() != null) {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                float[] from = selectedOffset();
                SettleAnimation settle = new SettleAnimation(this, previous, 2, previousState,
                        from[0], from[1], 0f, 0f, 0, previous);
                settle.animator.setDuration(DRAG_ANIMATION_MS);
                recoverAnimations.add(settle);
                // Keeps the RecyclerView from reusing this holder while its settle animation still
                // draws it.
                previous.setIsRecyclable(false);
                settle.animator.start();
                // The settle animation moves the view itself, so no simple layout animation is
                // requested.
                preventLayout = true;
            } else {
                clearOverdrawChild(previous.itemView);
                callback.onSwiped(previous);
            }
            selected = null;
        }
        if (holder != null) {
            int flags = TouchCallback.convertToAbsoluteDirection(MOVEMENT_FLAGS,
                    ViewCompat.getLayoutDirection(recyclerView));
            // The bits above the state's byte are cut by the mask; the shift moves that byte down
            // to the direction bits.
            selectedFlags = (flags & stateMask) >> (actionState * 8);
            selectedStartX = holder.itemView.getLeft();
            selectedStartY = holder.itemView.getTop();
            selected = holder;
            if (state == 2) {
                holder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
        ViewParent parent = recyclerView.getParent();
        if (parent != null) {
            // While a slot is selected, the parent may not intercept the touch stream and steal
            // the drag.
            parent.requestDisallowInterceptTouchEvent(selected != null);
        }
        if (!preventLayout) {
            recyclerView.getLayoutManager().requestSimpleAnimationsInNextLayout();
        }
        recyclerView.invalidate();
    }

    /** How far the selected slot is from its place, on the axes it may move along. */
    private float[] selectedOffset() {
        View view = selected.itemView;
        // Example: started at 100, dx 30, view still laid out at left 100, so the slot is drawn 30
        // px right of its place. Axes it cannot move on keep the current translation.
        float x = (selectedFlags & (LEFT | RIGHT)) != 0
                ? selectedStartX + dx - view.getLeft() : view.getTranslationX();
        float y = (selectedFlags & (UP | DOWN)) != 0
                ? selectedStartY + dy - view.getTop() : view.getTranslationY();
        return new float[]{x, y};
    }

    /** The finger's travel since the touch began, kept to the directions in flags. */
    public void updateDelta(int flags, int pointerIndex, MotionEvent event) {
        // Example: without LEFT in flags, a move 20 px left gives dx −20, clamped to 0.
        dx = event.getX(pointerIndex) - initialTouchX;
        dy = event.getY(pointerIndex) - initialTouchY;
        if ((flags & LEFT) == 0) {
            dx = Math.max(0f, dx);
        }
        if ((flags & RIGHT) == 0) {
            dx = Math.min(0f, dx);
        }
        if ((flags & UP) == 0) {
            dy = Math.max(0f, dy);
        }
        if ((flags & DOWN) == 0) {
            dy = Math.min(0f, dy);
        }
    }

    /**
     * A move with nothing selected starts a swipe only where the movement flags allow one; the
     * slots allow none, so only the long press selects.
     */
    public void checkSwipe(int action, int pointerIndex, MotionEvent event) {
        // Only a plain move with nothing selected and no drag running can start a swipe.
        if (selected != null || action != MotionEvent.ACTION_MOVE || actionState == 2) {
            return;
        }
        // Takes the swipe byte (bits 8 to 15) of the flags.
        int swipeFlags = (TouchCallback.convertToAbsoluteDirection(MOVEMENT_FLAGS,
                ViewCompat.getLayoutDirection(recyclerView)) & 0xFF00) >> 8;
        if (swipeFlags == 0) {
            return;
        }
        View child = findChildView(event);
        RecyclerView.ViewHolder holder = child == null ? null : recyclerView.getChildViewHolder(child);
        if (holder == null) {
            return;
        }
        float moveX = event.getX(pointerIndex) - initialTouchX;
        float moveY = event.getY(pointerIndex) - initialTouchY;
        // Moves within touch slop on both axes are ignored, so a tap does not become a swipe.
        if (Math.abs(moveX) < touchSlop && Math.abs(moveY) < touchSlop) {
            return;
        }
        dx = 0f;
        dy = 0f;
        activePointerId = event.getPointerId(0);
        select(holder, 1);
    }

    /** The slot under the event: the selected one, then one settling back, then any child. */
    public View findChildView(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The selected slot is hit-tested at its dragged position, not its laid-out one.
        if (selected != null && hit(selected.itemView, x, y, selectedStartX + dx, selectedStartY + dy)) {
            return selected.itemView;
        }
        // Settling slots are tested newest first, matching drawing order on top.
        for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
            ViewHolderAnimation animation = (ViewHolderAnimation) recoverAnimations.get(i);
            View view = animation.viewHolder.itemView;
            if (hit(view, x, y, view.getLeft() + animation.offsetX, view.getTop() + animation.offsetY)) {
                return view;
            }
        }
        return recyclerView.findChildViewUnder(x, y);
    }

    private static boolean hit(View view, float x, float y, float left, float top) {
        return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
    }

    /** Stops the settle animation of holder; overridden marks it as taken over by a new touch. */
    public void endAnimation(RecyclerView.ViewHolder holder, boolean overridden) {
        for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
            ViewHolderAnimation animation = (ViewHolderAnimation) recoverAnimations.get(i);
            if (animation.viewHolder == holder) {
                // Once marked as taken over, a later call with false cannot clear the mark.
                animation.active |= overridden;
                if (!animation.ended) {
                    animation.animator.cancel();
                }
                recoverAnimations.remove(i);
                return;
            }
        }
    }

    /** The slot drawn above the others no longer needs to be. */
    public void clearOverdrawChild(View view) {
        if (view == overdrawChild) {
            overdrawChild = null;
        }
    }

    /**
     * While a slot is dragged far enough over another one (half its size), it moves to that one's
     * place in the picker's list and the slots between shift by one.
     */
    public void moveIfNeeded(RecyclerView.ViewHolder holder) {
        // While a layout is pending the laid-out positions are stale, and reordering only happens
        // in drag state.
        if (recyclerView.isLayoutRequested() || actionState != 2) {
            return;
        }
        View view = holder.itemView;
        int x = (int) (selectedStartX + dx);
        int y = (int) (selectedStartY + dy);
        // Example: a slot 200 px high dragged 120 px down passes half its height, so a target is
        // looked for. At 80 px on both axes nothing moves.
        if (Math.abs(y - view.getTop()) < view.getHeight() * 0.5f
                && Math.abs(x - view.getLeft()) < view.getWidth() * 0.5f) {
            return;
        }
        RecyclerView.ViewHolder target = chooseDropTarget(holder, x, y);
        if (target == null) {
            return;
        }
        int from = holder.getAbsoluteAdapterPosition();
        int to = target.getAbsoluteAdapterPosition();
        // A holder being removed or not yet bound has no position; no swap is made then.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return;
        }
        SwipeContext context = ((SwipeCallback) callback).context;
        MediaChooseAdapter host = (MediaChooseAdapter) context.swipeHost;
        // Example: from 1 to 3 swaps 1 with 2, then 2 with 3. The dragged item ends at 3 and the
        // two after it each move up one.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(host.items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(host.items, i, i - 1);
            }
        }
        // The adapter is told after the list is already reordered, so the moved item animates to
        // its new place.
        context.adapter.notifyItemMoved(from, to);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A target touching the padded edge of a scrolling list is scrolled into view so the drag
        // can continue past it.
        if (layoutManager.canScrollHorizontally()
                && (layoutManager.getDecoratedLeft(target.itemView) <= recyclerView.getPaddingLeft()
                || layoutManager.getDecoratedRight(target.itemView) >= recyclerView.getWidth() - recyclerView.getPaddingRight())) {
            recyclerView.scrollToPosition(to);
        }
        if (layoutManager.canScrollVertically()
                && (layoutManager.getDecoratedTop(target.itemView) <= recyclerView.getPaddingTop()
                || layoutManager.getDecoratedBottom(target.itemView) >= recyclerView.getHeight() - recyclerView.getPaddingBottom())) {
            recyclerView.scrollToPosition(to);
        }
    }

    /** Of the slots the dragged one overlaps, the one it has passed furthest in the drag's direction. */
    private RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder holder, int x, int y) {
        View view = holder.itemView;
        // Right and bottom of the dragged slot at its dragged position.
        int right = x + view.getWidth();
        int bottom = y + view.getHeight();
        int moveX = x - view.getLeft();
        int moveY = y - view.getTop();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.ViewHolder winner = null;
        int winnerScore = -1;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View other = layoutManager.getChildAt(i);
            // Children that do not overlap the dragged rectangle are skipped.
            if (other == view || other.getBottom() < y || other.getTop() > bottom
                    || other.getRight() < x || other.getLeft() > right) {
                continue;
            }
            int score = -1;
            // Each direction of motion scores how far the dragged edge has passed the other slot's
            // matching edge. Only slots lying in that direction count, so every score that applies
            // is positive.
            if (moveX > 0 && other.getRight() - right < 0 && other.getRight() > view.getRight()) {
                score = Math.max(score, right - other.getRight());
            }
            if (moveX < 0 && other.getLeft() - x > 0 && other.getLeft() < view.getLeft()) {
                score = Math.max(score, other.getLeft() - x);
            }
            if (moveY < 0 && other.getTop() - y > 0 && other.getTop() < view.getTop()) {
                score = Math.max(score, other.getTop() - y);
            }
            if (moveY > 0 && other.getBottom() - bottom < 0 && other.getBottom() > view.getBottom()) {
                score = Math.max(score, bottom - other.getBottom());
            }
            // A slot that meets none of the conditions keeps −1 and cannot win. On equal scores,
            // the first child found stays the winner.
            if (score > winnerScore) {
                winnerScore = score;
                winner = recyclerView.getChildViewHolder(other);
            }
        }
        return winner;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Reset on every draw pass.
        overdrawChildPosition = -1;
        for (Object item : recoverAnimations) {
            ViewHolderAnimation animation = (ViewHolderAnimation) item;
            // Example: start 40, end 0, fraction 0.25 gives an offset of 30.
            animation.offsetX = animation.startX + (animation.endX - animation.startX) * animation.fraction;
            animation.offsetY = animation.startY + (animation.endY - animation.startY) * animation.fraction;
            // Each draw is wrapped in save and restore so translations made in onChildDraw do not
            // carry over to the next slot.
            int saved = canvas.save();
            callback.onChildDraw(canvas, parent, animation.viewHolder, animation.offsetX, animation.offsetY,
                    animation.actionState, false);
            canvas.restoreToCount(saved);
        }
        if (selected != null) {
            float[] offset = selectedOffset();
            int saved = canvas.save();
            // The selected slot is drawn after the settling ones, so it lands on top.
            callback.onChildDraw(canvas, parent, selected, offset[0], offset[1], actionState, true);
            canvas.restoreToCount(saved);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean running = false;
        for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
            ViewHolderAnimation animation = (ViewHolderAnimation) recoverAnimations.get(i);
            // Ended animations are dropped here unless still dragging; while any is running, the
            // list is redrawn to keep it moving.
            if (animation.ended && !animation.dragging) {
                recoverAnimations.remove(i);
            } else if (!animation.ended) {
                running = true;
            }
        }
        if (running) {
            parent.invalidate();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The decoration adds no spacing around slots.
        outRect.setEmpty();
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // A detached selected view ends the drag. Any other detached view loses its settle
        // animation and gets its held onSwiped.
        clearOverdrawChild(view);
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder == null) {
            return;
        }
        if (holder == selected) {
            select(null, 0);
        } else {
            endAnimation(holder, false);
            if (pendingCleanup.remove(holder.itemView)) {
                callback.onSwiped(holder);
            }
        }
    }
}
