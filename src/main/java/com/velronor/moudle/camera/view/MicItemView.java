package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import adapter.MicItemAdapter;
import com.velronor.moudle.camera.bean.MicItemLevel;

/**
 * The noise-reduction level list of the mic settings. Its rows (MicItemAdapter, whose owner holds
 * this view) mark the tapped level in levelList and tell the listener, which leads back to the mic
 * view; the back button (SharedClickListener kind 8) returns to the mic view's main panel.
 */
public class MicItemView extends RelativeLayout {
    public final Context context;
    public MicItemListener listener;
    /** One entry per row of levelAdapter, in the same order. */
    public final ArrayList<MicItemLevel> levelList = new ArrayList<>();
    public final MicItemAdapter levelAdapter = new MicItemAdapter();

    public MicItemView(Context context) {
        this(context, null);
    }

    public MicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        levelAdapter.items = levelList;
    }

    public void setMicItemListener(MicItemListener listener) {
        this.listener = listener;
    }
}
