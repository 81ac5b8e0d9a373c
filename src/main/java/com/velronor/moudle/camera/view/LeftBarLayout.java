/*
 * Hosts a vertical list of side-bar items in a RecyclerView and turns them with the device
 * orientation. initViews inflates the layout, adjusts the header view for the notch, and builds an
 * empty LeftBarAdapter with maxCount 10 and this layout as owner. It then attaches the adapter
 * through a vertical LinearLayoutManager and applies the current orientation from
 * OrientationManager. The listener is stored and returned for callers.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import adapter.LeftBarAdapter;
import adapter.LeftBarContract;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.velronor.moudle.camera.R;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import device.control.OrientationManager;

import java.util.ArrayList;

public class LeftBarLayout extends RelativeLayout implements LeftBarContract {
    public LeftBarAdapter adapter;
    public final Context context;
    public LeftBarListener listener;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public RelativeLayout contentLayout;

    public LeftBarLayout(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public LeftBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public LeftBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     修改背景色值
     @param mainColor main color
     */
    @Override
    public void setBackgroundColor(int mainColor) {
        // Colors the inner content layout rather than this view, so the outer view's own
        // background is left as it is.
        contentLayout.setBackgroundColor(mainColor);
    }

    /**
     设备屏幕方向修改
     @param orientation orientation
     */
    public final void updateOrientation(OrientationType orientation) {
        // Landscape lists items in normal order with item rotation 0, while portrait reverses the
        // order and sets item rotation to 270. Any other value, or a null layoutManager, changes
        // nothing.
        if (orientation == OrientationType.LANDSCAPE) {
            if (layoutManager != null) {
                layoutManager.setReverseLayout(false);
                adapter.rotation = 0;
                // Rebinds every row after the adapter's rotation field changes.
                adapter.notifyDataSetChanged();
            }
        }
        else if (orientation == OrientationType.PORTRAIT) {
            if (layoutManager != null) {
                layoutManager.setReverseLayout(true);
                adapter.rotation = 270;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public LeftBarListener getLeftBarLayoutListener() {
        return listener;
    }

    public void setLeftBarLayoutListener(LeftBarListener listener) {
        this.listener = listener;
    }

    public final void initViews(Context context) {
        View.inflate(context, R.layout.layout_left_bar, this);
        View view = findViewById(R.id.lbl_v_header);
        AudioDisplayUtils.getInstance().adjustNotchView(this.context, view);
        contentLayout = findViewById(R.id.relativeLayout);
        recyclerView = findViewById(R.id.rv_left_bar_home_top);
        LeftBarAdapter leftBarAdapter = new LeftBarAdapter();
        // The adapter gets a fresh, empty item list and refers back to this layout through owner.
        leftBarAdapter.items = new ArrayList<>();
        leftBarAdapter.maxCount = 10;
        leftBarAdapter.rotation = 0;
        leftBarAdapter.owner = this;
        adapter = leftBarAdapter;
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Runs after layoutManager and adapter are set, so the null check in updateOrientation
        // passes during construction.
        updateOrientation(OrientationManager.getInstance().orientation);
    }

    // Button types passed to LeftBarListener; the tree gives no values, these are free ones.
    public static final int LEFT_BAR_HOME = 0;
    public static final int LEFT_BAR_RECORD = 1;
    public static final int LEFT_BAR_TIPS = 2;
}
