/*
 * Stand-in for com.yarolegovich:discrete-scrollview, which Maven Central does not serve. It keeps
 * what the app uses: a RecyclerView that scrolls one way, snaps an item to its centre, tells its
 * listeners which item is centred, and lets a transformer shape the items by their distance from
 * the centre.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    /** Told each time another item settles in the centre. */
    public final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private DiscreteScrollItemTransformer itemTransformer;
    private int transitionTimeMillis = 150;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, which lays items out with its own layout manager and by default
        // moves a fling only to the neighbouring item, this stub uses a LinearLayoutManager with a
        // LinearSnapHelper, so one fling can pass several items before an item snaps to the
        // centre.
        setLayoutManager(new CenteringLayoutManager(context, LinearLayoutManager.HORIZONTAL));
        snapHelper.attachToRecyclerView(this);
        setHasFixedSize(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyIfCurrentChanged();
                }
            }
        });
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            applyItemTransformation();
            notifyIfCurrentChanged();
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        ((LinearLayoutManager) getLayoutManager()).setOrientation(
                orientation == DSVOrientation.VERTICAL ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
    }

    /** How long moving to a neighbouring item takes. */
    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = Math.max(1, millis);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    /** The adapter position of the centred item, or NO_POSITION before any item is laid out. */
    public int getCurrentItem() {
        View centre = snapHelper.findSnapView(getLayoutManager());
        return centre == null ? NO_POSITION : getChildAdapterPosition(centre);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        post(this::snapToCentre);
    }

    private void snapToCentre() {
        View centre = snapHelper.findSnapView(getLayoutManager());
        if (centre != null) {
            int[] distance = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), centre);
            if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                scrollBy(distance[0], distance[1]);
            }
        }
        notifyIfCurrentChanged();
    }

    private void notifyIfCurrentChanged() {
        int position = getCurrentItem();
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            for (OnItemChangedListener listener : new ArrayList<>(onItemChangedListeners)) {
                listener.onCurrentItemChanged(position);
            }
        }
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        boolean vertical = ((LinearLayoutManager) getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL;
        float centre = vertical ? getHeight() / 2f : getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = vertical ? (child.getTop() + child.getBottom()) / 2f : (child.getLeft() + child.getRight()) / 2f;
            float size = vertical ? child.getHeight() : child.getWidth();
            float position = size == 0 ? 0f : (childCentre - centre) / size;
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    /** Pads the list so its first and last items can also reach the centre; smooth scrolls take the transition time. */
    private final class CenteringLayoutManager extends LinearLayoutManager {

        CenteringLayoutManager(Context context, int orientation) {
            super(context, orientation, false);
        }

        @Override
        public void onLayoutCompleted(State state) {
            super.onLayoutCompleted(state);
            if (getChildCount() > 0) {
                View first = getChildAt(0);
                int padding = getOrientation() == VERTICAL
                        ? Math.max(0, (getHeight() - first.getHeight()) / 2)
                        : Math.max(0, (getWidth() - first.getWidth()) / 2);
                if (getOrientation() == VERTICAL && getPaddingTop() != padding) {
                    DiscreteScrollView.this.setClipToPadding(false);
                    DiscreteScrollView.this.post(() -> DiscreteScrollView.this.setPadding(getPaddingLeft(), padding, getPaddingRight(), padding));
                } else if (getOrientation() == HORIZONTAL && getPaddingLeft() != padding) {
                    DiscreteScrollView.this.setClipToPadding(false);
                    DiscreteScrollView.this.post(() -> DiscreteScrollView.this.setPadding(padding, getPaddingTop(), padding, getPaddingBottom()));
                }
            }
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    float itemSize = getOrientation() == VERTICAL
                            ? (getChildCount() > 0 ? getChildAt(0).getHeight() : displayMetrics.heightPixels)
                            : (getChildCount() > 0 ? getChildAt(0).getWidth() : displayMetrics.widthPixels);
                    return transitionTimeMillis / Math.max(1f, itemSize);
                }

                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
