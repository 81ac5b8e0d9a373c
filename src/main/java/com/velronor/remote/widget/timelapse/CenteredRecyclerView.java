/*
 * Horizontal list of duration items that snaps the nearest item to the middle and tracks which one
 * is selected. setItems builds a TimelapseDurationAdapter, gives it the click listener and the two
 * text colors read from XML attributes, then installs the layout manager and snap helper. During a
 * scroll, onScrolled marks only the child spanning the horizontal center as selected. When
 * scrolling stops, onScrollStateChanged reads the snapped item's tag as an index, stores it
 * through setTargetPosition and reports it to the scroll listener. Adapter positions sit one above
 * the caller's index, and a disabled view blocks touch and accessibility events.
 */
package com.velronor.remote.widget.timelapse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.velronor.remote.R;

import java.util.ArrayList;
import java.util.List;

import app.callback.CenteredEntityListener;
import app.callback.IndexCallback;
import app.callback.ParentSizeProvider;

import app.timelapse.SmoothLinearLayoutManager;

import timelapse.DurationViewHolder;
import timelapse.TimelapseDurationAdapter;

public class CenteredRecyclerView extends RecyclerView implements ParentSizeProvider {
    public IndexCallback scrolledListener;
    public TimelapseDurationAdapter durationAdapter;
    public CenteredEntityListener itemClickListener;
    /**
     * Adapter position of the selected item, one greater than the caller's index; -1 means nothing
     * is selected yet.
     */
    public int selectedPosition = -1;

    public int itemTextColor;
    public int itemActiveTextColor;

    public SmoothLinearLayoutManager layoutManager;
    public LinearSnapHelper snapHelper;

    public CenteredRecyclerView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CenteredRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CenteredRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Each call replaces the adapter and clears the selection. The list must be an ArrayList, or
     * the cast throws ClassCastException.
     */
    public void setItems(List _data) {
        durationAdapter = new TimelapseDurationAdapter((ArrayList) _data);
        durationAdapter.durationListener = itemClickListener;
        durationAdapter.normalColor = itemTextColor;
        durationAdapter.selectedColor = itemActiveTextColor;
        durationAdapter.setSelectedIndex(-1);
        selectedPosition = -1;
        setAdapter(durationAdapter);
        initLayout();
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        @SuppressLint("Recycle")
        TypedArray typedArr = context.obtainStyledAttributes(attrs, R.styleable.CenteredRecyclerView);
        // Both colors fall back to white when the attribute is not set in XML.
        itemTextColor = typedArr.getColor(R.styleable.CenteredRecyclerView_itemTextColor, Color.WHITE);
        itemActiveTextColor = typedArr.getColor(R.styleable.CenteredRecyclerView_itemActiveTextColor, Color.WHITE);
        typedArr.recycle();
    }

    /**
     * The layout manager and snap helper are created only once, so calling setItems again reuses
     * them.
     */
    public final void initLayout() {
        if (layoutManager == null) {
            layoutManager = new SmoothLinearLayoutManager(getContext(), HORIZONTAL, false);
        }
        if (snapHelper == null) {
            snapHelper = new LinearSnapHelper();
        }
        setLayoutManager(layoutManager);
        // attach RecyclerView
        snapHelper.attachToRecyclerView(this);
    }

    @NonNull
    @Override
    public Size getParentSize() {
        return new Size(getWidth(), getHeight());
    }

    public Size getSelectedViewSize() {
        // Returns null when nothing is selected, when position 0 is selected, when no children are
        // laid out, or when the selected item is off screen.
        if (selectedPosition > 0 && getChildCount() > 0) {
            ViewHolder _v = findViewHolderForAdapterPosition(selectedPosition);
            if (_v != null) {
                return new Size(_v.itemView.getWidth(), _v.itemView.getHeight());
            }
        }
        return null;
    }

    @Override
    public final boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        // Returning true while disabled claims the gesture, so child items and scrolling never see
        // it.
        if (!isEnabled())
            return true;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(View child, AccessibilityEvent event) {
        if (!isEnabled())
            return true;

        return super.onRequestSendAccessibilityEvent(child, event);
    }

    @Override
    public final void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int cnt = getChildCount();
            int lastSelectedPosition = selectedPosition;
            // With two or fewer visible children, or without a snap helper or layout manager, the
            // selection is left unchanged.
            if (cnt > 2 && snapHelper != null && getLayoutManager() != null) {
                View _v = snapHelper.findSnapView(getLayoutManager());
                if (_v != null) {
                    ViewHolder _vh = getChildViewHolder(_v);
                    if (_vh instanceof DurationViewHolder) {
                        int position = _vh.getAdapterPosition();
                        if (position != lastSelectedPosition) {
                            // The index comes from the item view's tag, which must hold a decimal
                            // string, not from the adapter position. For example, tag "4" selects
                            // index 4, which is adapter position 5.
                            position = Integer.parseInt((String) _vh.itemView.getTag());
                            setTargetPosition(position);

                            if (scrolledListener != null) {
                                scrolledListener.onIndexChanged(position);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Half the view's width, which is the horizontal center line. An item counts as centered
        // when its left edge is left of this line and its right edge is right of it.
        int px2 = getWidth() >> 1;
        int cnt = getChildCount();

        if (cnt > 2) {
            for (int i = 0; i < cnt; i++) {
                View _v = getChildAt(i);
                ViewHolder _vh = getChildViewHolder(_v);
                if (!(_vh instanceof DurationViewHolder)) {
                    continue;
                }

                int position = _vh.getAbsoluteAdapterPosition();
                if (_v.getLeft() < px2 && px2 < _v.getRight()) {
                    String.format("onScrolled: %d -> (%d < %d < %d)",
                        position, _v.getLeft(), px2, _v.getRight());
                    // The flag is checked first, so setSelected runs only when the state actually
                    // flips.
                    if (!((DurationViewHolder) _vh).selected) {
                        ((DurationViewHolder) _vh).setSelected(true);
                    }
                } else {
                    if (((DurationViewHolder) _vh).selected) {
                        ((DurationViewHolder) _vh).setSelected(false);
                    }
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent _e) {
        if (!isEnabled())
            return true;

        return super.onTouchEvent(_e);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Any TimelapseDurationAdapter, even one set directly, gets this view as its size source
        // and the current colors.
        if (adapter instanceof TimelapseDurationAdapter) {
            ((TimelapseDurationAdapter) adapter).sizeProvider = this;
            ((TimelapseDurationAdapter) adapter).normalColor = itemTextColor;
            ((TimelapseDurationAdapter) adapter).selectedColor = itemActiveTextColor;
        }
        super.setAdapter(adapter);
    }

    public int getSelectedPosition() {
        // Converts back to the caller's index: position 5 gives 4, and -1 or 0 both give 0.
        return selectedPosition > 0 ? selectedPosition - 1 : 0;
    }

    public void setCenteredItemClickListener(CenteredEntityListener _listener) {
        itemClickListener = _listener;
        if (durationAdapter != null) {
            // An existing adapter is updated too, so the listener can be set before or after
            // setItems.
            durationAdapter.durationListener = itemClickListener;
        }
    }

    public void setCenteredItemScrolledListener(IndexCallback _listener) {
        scrolledListener = _listener;
    }

    public void setTargetPosition(int target) {
        // adapter positions are shifted by one relative to the target index
        int newPosition = target + 1;
        // Repeating the current target only logs a warning; the adapter is not told and the list
        // does not scroll.
        if (selectedPosition == newPosition) {
            Log.w("CenteredRecyclerView", "setTargetPosition: same position " + target);
            return;
        }
        selectedPosition = newPosition;

        if (durationAdapter != null) {
            durationAdapter.setSelectedIndex(newPosition);
        }

        smoothScrollToPosition(newPosition);
    }
}
