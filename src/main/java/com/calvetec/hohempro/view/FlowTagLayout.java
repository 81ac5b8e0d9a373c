/*
 * Turns each adapter item into a child view and lays the children out left to right, starting a
 * new row when the next one would pass the right padding. onMeasure and onLayout apply the same
 * wrapping rule, so the rows they compute agree. The selection array, keyed by adapter position,
 * is applied again to each rebuilt tag. Every child must carry MarginLayoutParams, and the
 * layout-params overrides at the end enforce that.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import app.mediapicker.TagClickListener;
import callback.CameraRecordCallback;

/**
 * Lays the adapter's tag views out in rows, wrapping to a new row when one is full, and keeps
 * which tags are selected. selectMode 0 ignores taps, 1 allows one selected tag, 2 toggles each
 * tag; a tap is handled by a TagClickListener, which reports to listener. The tags are rebuilt
 * whenever the adapter's data changes.
 */
public class FlowTagLayout extends ViewGroup {
    public int selectMode;
    /**
     * Keyed by adapter position, not by item, so after the data changes a selection stays at its
     * index, whatever item now sits there.
     */
    public final SparseBooleanArray selected = new SparseBooleanArray();
    public ListAdapter adapter;
    public CameraRecordCallback listener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int mode) {
        selectMode = mode;
    }

    public void setOnTagSelectListener(CameraRecordCallback listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering the old adapter stops its data changes from rebuilding this layout.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reloadTags();
    }

    /** Rebuilds one child per adapter item; a tag keeps its selection across reloads. */
    private void reloadTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView means every reload creates fresh views; none are reused.
            View tag = adapter.getView(i, null, this);
            tag.setSelected(selected.get(i));
            tag.setOnClickListener(new TagClickListener(this, tag, i));
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only if it already holds a child, so a tag wider than the whole width
            // still gets a row of its own; with an UNSPECIFIED width nothing wraps and all tags
            // share one row. E.g. maxWidth 300 and three 120 px tags: two fit in 240, the third
            // would make 360, so it opens row two. usedWidth ends at 240, and the height is the
            // sum of both row heights.
            if (widthMode != MeasureSpec.UNSPECIFIED && rowWidth + childWidth > maxWidth && rowWidth > 0) {
                usedWidth = Math.max(usedWidth, rowWidth);
                totalHeight += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        usedWidth = Math.max(usedWidth, rowWidth);
        totalHeight += rowHeight;
        // Only an EXACTLY width is taken from the spec; in every other mode the widest row plus
        // padding is reported.
        int width = widthMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Must mirror the break test in onMeasure. If the two drift apart, children are placed
            // in rows whose heights were never measured.
            if (x + childWidth > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            // Margins offset the child inside its slot, while x advances by the full width
            // including margins.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of any other type fail this check and are converted by generateLayoutParams(p),
        // which keeps the casts in onMeasure and onLayout valid.
        return p instanceof MarginLayoutParams;
    }
}
