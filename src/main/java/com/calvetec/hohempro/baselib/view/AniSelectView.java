/*
 * Horizontally scrolling selector that builds one text item per entry in a row and slides a
 * rounded tracker under the chosen item. setItems rebuilds the row and fixes each item's width,
 * either from its text or as an equal share. A click or a selectItem call recolors every item,
 * marks the view as animating and animates the tracker's translationX to the chosen item. While
 * animating is set, further selections are ignored. The constructor reads colors, layout style and
 * corner radii from XML attributes and hands the radii to the tracker.
 */
package com.calvetec.hohempro.baselib.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.AniSelectAnimatorListener;
import app.device.AniSelectItem;
import app.device.ValueSelectionListener;

import com.calvetec.hohempro.baselib.R;

import app.animation.LayoutChangeListener;

import java.util.ArrayList;
import java.util.List;

import android.util.Log;

public class AniSelectView extends HorizontalScrollView implements View.OnClickListener {
    /**
     * Value of layoutStyle under which item widths follow their text; any other value gives every
     * item an equal share of the row.
     */
    public static final int DEFAULT_STYLE = 0;
    public List items;
    /**
     * Corner radii copied to the tracker; leftBottomRadius also offsets the tracker's target
     * position when an item is selected.
     */
    public int leftTopRadius = 0;
    public int leftBottomRadius = 0;
    public int rightTopRadius = 0;
    public int rightBottomRadius = 0;
    public int layoutStyle = 0;
    /**
     * -1 marks a color as unset: setItems and the edit-mode placeholders apply it only when it
     * differs from -1, while selectItem and onClick pass it to applyTextColor as is; opaque white
     * is also -1 as an int.
     */
    public int itemTextColor = -1;
    public int itemActiveTextColor = -1;
    public boolean itemsLoaded = false;
    /**
     * Set when a selection starts; while it is true, clicks and selectItem calls return without
     * any effect.
     */
    public boolean animating = false;
    public final LinearLayout container;
    public final ComplicateBGView tracker;
    public final View line;
    /**
     * One view per item, in the same order as items, so an index into one addresses the matching
     * entry in the other.
     */
    public final ArrayList itemViews;
    public ValueSelectionListener listener;

    /**
     * Button is a TextView subclass, so both branches set the text color; views of any other type
     * keep their color.
     */
    public static void applyTextColor(int color, View view) {
        if (view instanceof Button) {
            ((Button) view).setTextColor(color);
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * Selects an item from code; unlike onClick, it does not notify the listener.
     */
    public final void selectItem(int position) {
        Log.d("AniSelectView", "selectItem: " + position);
        if (animating) {
            return;
        }
        // Out-of-range positions return before animating is set, so they leave colors and state as
        // they were.
        if (position < 0 || position >= itemViews.size()) {
            return;
        }
        View targetView = (View) itemViews.get(position);
        animating = true;

        ArrayList choices = itemViews;
        for (Object obj : choices) {
            View view = (View) obj;
            if (view.equals(targetView)) {
                applyTextColor(itemActiveTextColor, view);
            } else {
                applyTextColor(itemTextColor, view);
            }
        }

        AniSelectItem selectItem = null;
        List list = items;
        // The tracker moves only when items has an entry at this index; with the edit-mode
        // placeholders items stays null, so nothing animates.
        if (list != null && position < list.size()) {
            selectItem = (AniSelectItem) items.get(position);
        }
        if (tracker != null && selectItem != null) {
            // Target is the item's left edge minus leftBottomRadius: an item at left 120 px with
            // radius 8 gives translationX 112, so the tracker's bottom-left curve,
            // leftBottomRadius wide, sits just left of the item.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tracker, "translationX", targetView.getLeft() - leftBottomRadius);
            animator.addListener(new AniSelectAnimatorListener(this, 1));
            animator.start();
        }
    }

    /**
     * Rebuilds the row from scratch; a null list returns at once and keeps the current items.
     */
    public final void setItems(ArrayList items) {
        if (items == null) {
            return;
        }
        if (itemViews != null) {
            container.removeAllViews();
            itemViews.clear();
        }
        if (tracker != null) {
            // The tracker is hidden while the new items replace the old ones.
            tracker.setVisibility(View.GONE);
        }

        for (int i = 0; i < items.size(); i++) {
            final AniSelectItem item = (AniSelectItem) items.get(i);
            LinearLayout container = this.container;
            String text = item.text;
            TextView itemView = new TextView(container.getContext());
            itemView.setOnClickListener(this);
            itemView.setGravity(Gravity.CENTER);
            // Typeface and size are set before measureText, so the measured width matches the bold
            // 16sp text that is drawn.
            itemView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            if (itemTextColor != -1) {
                itemView.setTextColor(itemTextColor);
            }
            float textWidth = itemView.getPaint().measureText(text);
            container.addView(itemView);
            // Example: text measuring 50 px with dp_36 at 72 px gives a fixed width of 122 px; -1
            // as height is MATCH_PARENT.
            float width = textWidth + getResources().getDimensionPixelSize(R.dimen.dp_36);
            if (layoutStyle == 0) {
                itemView.setLayoutParams(new LinearLayout.LayoutParams((int)width, -1));
            } else {
                // Zero width with weight 1 splits the container's width equally among all items.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
                layoutParams.weight = 1.0f;
                itemView.setLayoutParams(layoutParams);
            }
            itemView.setText(item.text);
            itemViews.add(itemView);
        }
        items.size();
        // The list is kept by reference, so later changes to it affect the index checks in
        // selectItem and onClick.
        this.items = items;
        itemsLoaded = false;
    }

    @Override
    public final void onClick(View view) {
        if (animating) {
            return;
        }
        int indexOf = itemViews.indexOf(view);
        if (indexOf >= 0) {
            Log.d("AniSelectView", "onClick: " + indexOf);

            animating = true;
            for (Object obj : itemViews) {
                View view1 = (View) obj;
                if (view1.equals(view)) {
                    applyTextColor(itemActiveTextColor, view1);
                } else {
                    applyTextColor(itemTextColor, view1);
                }
            }
            AniSelectItem selectItem = null;
            if (items != null && indexOf < items.size()) {
                selectItem = (AniSelectItem) items.get(indexOf);
            }
            if (tracker != null && selectItem != null) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(tracker, "translationX", view.getLeft() - leftBottomRadius);
                animator.addListener(new AniSelectAnimatorListener(this, 0));
                animator.start();
            }
            // The listener gets the index at once, before the tracker animation ends, and even
            // when the tracker does not move.
            if (listener != null) {
                listener.onSelected(indexOf);
            }
        }
    }

    public void setOnAniSelectListener(ValueSelectionListener listener) {
        this.listener = listener;
    }

    public AniSelectView(Context context) {
        this(context, null);
    }

    public AniSelectView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Inflates view_ani_select_view into this view, then looks up the container, tracker and line
     * inside it; the lookups only work after the inflate.
     */
    public AniSelectView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i, 0);
        leftTopRadius = 0;
        leftBottomRadius = 0;
        rightTopRadius = 0;
        rightBottomRadius = 0;
        layoutStyle = 0;
        itemTextColor = -1;
        itemActiveTextColor = -1;
        animating = false;
        View.inflate(context, R.layout.view_ani_select_view, this);
        this.container = (LinearLayout) findViewById(R.id.ani_select_type_container);
        this.tracker = (ComplicateBGView) findViewById(R.id.ani_select_type_tracker);
        this.line = findViewById(R.id.ani_select_type_line);
        this.itemViews = new ArrayList();
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_36);
        Log.d("AniSelectView", "initView: dp36 = " + itemHeight);
        // Attribute values override the defaults set above; the line and tracker colors fall back
        // to opaque black when read.
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AniSelectView);
            for (int i2 = 0; i2 < typedArray.getIndexCount(); i2++) {
                int index = typedArray.getIndex(i2);
                if (index == R.styleable.AniSelectView_itemCount) {
                    typedArray.getInt(index, 0);
                } else if (index == R.styleable.AniSelectView_layoutStyle) {
                    layoutStyle = typedArray.getInt(index, DEFAULT_STYLE);
                } else if (index == R.styleable.AniSelectView_lineColor) {
                    line.setBackgroundColor(typedArray.getColor(index, -16777216));
                } else if (index == R.styleable.AniSelectView_trackerColor) {
                    tracker.setCustomColor(typedArray.getColor(index, -16777216));
                } else if (index == R.styleable.AniSelectView_itemTextColor) {
                    itemTextColor = typedArray.getColor(index, -1);
                } else if (index == R.styleable.AniSelectView_itemActiveTextColor) {
                    itemActiveTextColor = typedArray.getColor(index, -1);
                } else if (index == R.styleable.AniSelectView_leftTopRoundedRadius) {
                    leftTopRadius = typedArray.getDimensionPixelSize(index, 0);
                } else if (index == R.styleable.AniSelectView_leftBottomRoundedRadius) {
                    leftBottomRadius = typedArray.getDimensionPixelSize(index, 0);
                } else if (index == R.styleable.AniSelectView_RightTopRoundedRadius) {
                    rightTopRadius = typedArray.getDimensionPixelSize(index, 0);
                } else if (index == R.styleable.AniSelectView_RightBottomRoundedRadius) {
                    rightBottomRadius = typedArray.getDimensionPixelSize(index, 0);
                } else if (index == R.styleable.AniSelectView_heightLimit) {
                    typedArray.getDimensionPixelSize(index, itemHeight);
                }
            }
            // roundedRadius is read in a second pass so it overrides the per-corner radii whatever
            // the attribute order, and only when above zero: leftTopRadius 4 with roundedRadius 10
            // leaves all four corners at 10.
            for (int i2 = 0; i2 < typedArray.getIndexCount(); i2++) {
                int index = typedArray.getIndex(i2);
                if (index == R.styleable.AniSelectView_roundedRadius) {
                    int radius = typedArray.getDimensionPixelSize(index, 0);
                    if (radius > 0) {
                        leftTopRadius = radius;
                        leftBottomRadius = radius;
                        rightTopRadius = radius;
                        rightBottomRadius = radius;
                    }
                }
            }
            // The tracker only gets these radii when attributes were given; otherwise it keeps its
            // own zeros.
            this.tracker.leftTopRadius = leftTopRadius;
            this.tracker.leftBottomRadius = leftBottomRadius;
            this.tracker.rightTopRadius = rightTopRadius;
            this.tracker.rightBottomRadius = rightBottomRadius;
            typedArray.recycle();
        }
        // In the layout editor, five placeholder buttons labelled 0 to 4 fill the row; a width of
        // -2 is WRAP_CONTENT.
        if (isInEditMode()) {
            for (int i2 = 0; i2 < 5; i2++) {
                LinearLayout container = this.container;
                Button itemView = new Button(container.getContext());
                if (layoutStyle == 0) {
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
                    layoutParams.weight = 1.0f;
                    itemView.setLayoutParams(layoutParams);
                }
                if (itemTextColor != -1) {
                    itemView.setTextColor(itemTextColor);
                }
                itemView.setOnClickListener(this);
                itemView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                container.addView(itemView);
                itemView.setBackgroundColor(0);
                itemView.setText(String.valueOf(i2));
                itemViews.add(itemView);
            }
        }
        this.container.addOnLayoutChangeListener(new LayoutChangeListener(this, 2));
    }
}
