package com.velronor.moudle.camera.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.calvetec.bean.BleConnectStatus;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Panel of the AI face adjustment: a horizontal strip of adjustment options, the child views
 * declared for this view. One option is highlighted (selectedIndex) and one is in effect
 * (currentIndex); tapping an option selects it. Message 100 scrolls the selected option to the
 * middle of the strip once the panel has been laid out. The options follow the phone orientation
 * and are usable only while the gimbal is connected, which arrives over EventBus.
 */
public class AiFaceAdjustmentView extends HorizontalScrollView {

    private static final int MSG_CENTER_SELECTION = 100;

    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CENTER_SELECTION) {
                centerSelection();
            }
        }
    };
    /** Highlighted option; -1 when none, so the next select always applies. */
    public int selectedIndex = -1;
    /** Option in effect. */
    public int currentIndex = 0;
    /** Rotation of the options in degrees; -1 until the first orientation is applied. */
    public int rotation = -1;

    private LinearLayout optionStrip;

    public AiFaceAdjustmentView(Context context) {
        super(context);
        init(context);
    }

    public AiFaceAdjustmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AiFaceAdjustmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        optionStrip = new LinearLayout(context);
        optionStrip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(optionStrip, -1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Unregistered by the camera screen when it is destroyed.
        EventBus.getDefault().register(this);
        AudioDisplayUtils.getInstance().enableOrientationListener(context, new CameraActionDispatcher(this, 0));
    }

    /** Children declared for this view become options of the strip. */
    @Override
    public void addView(View child) {
        addView(child, -1);
    }

    @Override
    public void addView(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        addView(child, index, params != null ? params : new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (optionStrip == null || child == optionStrip) {
            super.addView(child, index, params);
            return;
        }
        int position = index < 0 ? optionStrip.getChildCount() : index;
        child.setOnClickListener(v -> select(optionStrip.indexOfChild(v)));
        child.setSelected(position == selectedIndex);
        child.setRotation(Math.max(rotation, 0));
        optionStrip.addView(child, index, new LinearLayout.LayoutParams(params.width, params.height));
    }

    /**
     * Highlights the option at index and puts it in effect; an index already highlighted or
     * outside the strip changes nothing.
     */
    public void select(int index) {
        if (index == selectedIndex || index < 0 || index >= optionStrip.getChildCount()) {
            return;
        }
        selectedIndex = index;
        currentIndex = index;
        for (int i = 0; i < optionStrip.getChildCount(); i++) {
            optionStrip.getChildAt(i).setSelected(i == index);
        }
        centerSelection();
    }

    /** Turns every option by the given angle so its content stays upright. */
    public void applyRotation(int rotation) {
        if (this.rotation == rotation) {
            return;
        }
        this.rotation = rotation;
        for (int i = 0; i < optionStrip.getChildCount(); i++) {
            optionStrip.getChildAt(i).setRotation(rotation);
        }
    }

    /** Options can be chosen only while the gimbal is connected. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BleConnectStatus status) {
        boolean connected = status == BleConnectStatus.BLE_CONNECTED;
        for (int i = 0; i < optionStrip.getChildCount(); i++) {
            optionStrip.getChildAt(i).setEnabled(connected);
        }
    }

    private void centerSelection() {
        if (selectedIndex < 0 || selectedIndex >= optionStrip.getChildCount()) {
            return;
        }
        View option = optionStrip.getChildAt(selectedIndex);
        // Before the first layout pass the width is 0; message 100 repeats this afterwards.
        int scrollX = option.getLeft() + option.getWidth() / 2 - getWidth() / 2;
        smoothScrollTo(Math.max(scrollX, 0), 0);
    }
}
