/*
 * A RecyclerView-based menu that builds a SnappingLayoutManager and a RadioMenuAdapter from
 * itself, registers a SettleScrollListener when constructed, and holds the click and scroll
 * listeners, the current position and a flag that disables vertical scrolling.
 * SnappingLayoutManager reads disableScroll through its back-reference, so the flag takes effect
 * on the next scroll check. Each time the view becomes visible, it adds a LayoutCallback to the
 * view tree so work can run after a later layout pass.
 */
package com.velronor.moudle.camera.view.RadioMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SettleScrollListener;

import com.velronor.moudle.camera.view.SnappingLayoutManager;

import dispatch.LayoutCallback;

import java.util.LinkedList;

import radiomenu.OnBottomActionListener;
import radiomenu.OnBottomGestureListener;
import radiomenu.RadioMenuAdapter;

public class RadioMenu extends RecyclerView{

    public static final int DEFAULT_POSITION = 0;
    public int scrollWidth = 540;

    public final LinkedList pendingItems;
    public final SnappingLayoutManager touchHelper;
    public final RadioMenuAdapter scrollHelper;

    public OnBottomActionListener itemClickListener;
    public OnBottomGestureListener scrollListener;

    public final int initialPosition = -1;

    public int currentPosition;
    public boolean disableScroll;

    public RadioMenu(Context context) {
        this(context, null);
    }

    public RadioMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // snapEnabled has no initializer of its own and only gets its true value here.
        snapEnabled = true;
        pendingItems = new LinkedList<>();
        disableScroll = false;
        touchHelper = new SnappingLayoutManager(this);
        scrollHelper = new RadioMenuAdapter(this);
        addOnScrollListener(new SettleScrollListener(this, 1));
        // In a layout editor preview a plain LinearLayoutManager is installed so the preview can
        // lay out items.
        if (isInEditMode()) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setDisableScroll(boolean disable) {
        this.disableScroll = disable;
    }

    public boolean snapEnabled;

    /** Direction along which OrientationCenterCalculator measures an item's centre. */
    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }


    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A new listener is added on every change to VISIBLE, including ones reported for an
        // ancestor, since changedView may be a parent of this view.
        if (visibility == VISIBLE) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCallback(this,9));
        }
    }

    public void setOnItemClickListener(OnBottomActionListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemScrollListener(OnBottomGestureListener onItemScrollListener) {
        this.scrollListener = onItemScrollListener;
    }

}
