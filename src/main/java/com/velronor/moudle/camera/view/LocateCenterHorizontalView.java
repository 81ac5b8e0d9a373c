package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal picker list of the time-lapse dialogs. The adapter given to setAdapter must implement
 * AutoLocateItemAdapter; it is wrapped in a HorizontalPaddingAdapter so the first and last items
 * can reach the middle. When scrolling stops, the item nearest the middle is snapped to it and
 * becomes selectedPosition; the items are then rebound so the adapter styles and reports the
 * selected one.
 */
public class LocateCenterHorizontalView extends RecyclerView {

    /** Number of item widths the view is divided into for the spacers (see HorizontalPaddingAdapter). */
    private static final int VISIBLE_ITEMS = 5;

    /** Index in the wrapped adapter of the item in the middle. */
    public int selectedPosition;
    private int initPos;
    private boolean initialized;
    private HorizontalPaddingAdapter wrapAdapter;

    private final AdapterDataObserver delegateObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    };

    public LocateCenterHorizontalView(Context context) {
        super(context);
    }

    public LocateCenterHorizontalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LocateCenterHorizontalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        adapter.registerAdapterDataObserver(delegateObserver);
        wrapAdapter = new HorizontalPaddingAdapter(this, adapter, getContext(), VISIBLE_ITEMS);
        super.setAdapter(wrapAdapter);
    }

    /** Position centred once the list is first laid out; it is also the selection until then. */
    public void setInitPos(int initPos) {
        this.initPos = initPos;
        this.selectedPosition = initPos;
    }

    public void setSelectedPosition(int position) {
        scrollToIndex(position);
    }

    /**
     * Selects the item at index and scrolls it to the middle. Before the first layout only the
     * position is stored, and the first layout centres it.
     */
    public void scrollToIndex(int index) {
        selectedPosition = index;
        if (!initialized) {
            initPos = index;
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager && wrapAdapter != null) {
            // Adapter position index + 1: the first item of the wrapper is the left spacer.
            int offset = getWidth() / 2 - wrapAdapter.itemWidth / 2;
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index + 1, offset);
            wrapAdapter.notifyDataSetChanged();
        } else {
            scrollToPosition(index);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized && getChildCount() > 0) {
            initialized = true;
            scrollToIndex(initPos);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || wrapAdapter == null) {
            return;
        }
        View nearest = findNearestToCenter();
        if (nearest == null) {
            return;
        }
        int center = getWidth() / 2;
        int childCenter = (nearest.getLeft() + nearest.getRight()) / 2;
        if (childCenter != center) {
            // Snapping scrolls again; the selection is taken when that scroll stops.
            smoothScrollBy(childCenter - center, 0);
            return;
        }
        int index = getChildAdapterPosition(nearest) - 1;
        if (index != selectedPosition) {
            selectedPosition = index;
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** The item child (not a spacer) whose middle is closest to the middle of this view. */
    private View findNearestToCenter() {
        int center = getWidth() / 2;
        int last = wrapAdapter.getItemCount() - 1;
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child);
            if (position <= 0 || position >= last) {
                continue;
            }
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }
}
