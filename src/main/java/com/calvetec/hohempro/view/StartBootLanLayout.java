/*
 * Custom layout for the landscape start guide. Each constructor saves the context and inflates the
 * layout before initViews, because initViews looks up child views and reads that context.
 * initViews sizes the content and image areas from the display size and loads the guide items into
 * a list the adapter shares. One view's click hides the hosting StartBootActivity's landscape
 * layout and finishes that activity, but only after a listener has been set.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.activity.StartBootActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.StartBootInfo;

import app.nav.GuideVideoLoader;
import home.adapter.StartBootAdapter;
import home.adapter.StartBootItemListener;

import java.util.ArrayList;

public class StartBootLanLayout extends RelativeLayout implements View.OnClickListener, StartBootItemListener {
    public final Context context;
    /**
     * Until setStartBootLanLayoutListener is called this stays null and the close click is
     * ignored.
     */
    public EmptyMarkerInterface listener;
    public RelativeLayout contentLayout;
    public RelativeLayout imageLayout;
    public RecyclerView recyclerView;
    /**
     * Passed by reference to the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    public final ArrayList<StartBootInfo> items = new ArrayList<>();
    public StartBootAdapter adapter;

    public StartBootLanLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(2131558818, this);
        initViews();
    }

    public StartBootLanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(2131558818, this);
        initViews();
    }

    public StartBootLanLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(2131558818, this);
        initViews();
    }

    public void setStartBootLanLayoutListener(EmptyMarkerInterface listener) {
        this.listener = listener;
    }

    public final void initViews() {
        // 初始化布局
        imageLayout = findViewById(2131363594);
        TextView titleView = findViewById(2131364100);
        recyclerView = findViewById(2131363333);
        ImageView closeImage = findViewById(2131362876);

        contentLayout = findViewById(2131363489);

        AudioDisplayUtils instance = AudioDisplayUtils.getInstance();
        Context context = this.context;
        // Example for a 1080 x 2340 display: the content area becomes 648 x 1638 (60% of the
        // width, 70% of the height). The image area becomes a 648 x 648 square, since both its
        // sides use 60% of the width.
        int displayHeightWithNotch = instance.getDisplayHeightWithNotch(context);
        int displayWidth = AudioDisplayUtils.getInstance().getDisplayWidth(context);

        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        double d = displayWidth;
        double d2 = 0.6d;
        layoutParams.width = (int) (d2 * d);
        layoutParams.height = (int) (0.7d * ((double) displayHeightWithNotch));
        contentLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = imageLayout.getLayoutParams();
        layoutParams1.width = (int) (d * d2);
        layoutParams1.height = (int) (d * d2);
        imageLayout.setLayoutParams(layoutParams1);

        // false picks this loader's landscape set; StartBootProLayout passes true.
        ArrayList<StartBootInfo> items = GuideVideoLoader.getInstance().loadGuideItems(context, false);
        // Clearing before addAll keeps the list from holding the items twice if initViews runs
        // again.
        this.items.clear();
        this.items.addAll(items);

        adapter = new StartBootAdapter();
        new ArrayList<>();
        adapter.items = this.items;
        // The layout is the adapter's StartBootItemListener.
        adapter.listener = this;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Only this view gets a click listener, and onClick handles only its id.
        StartBootLanLayout.this.findViewById(2131363381).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131363381:
                if (listener != null) {
                    // The listener must be a ScreenCallbacks whose target is a StartBootActivity;
                    // any other type throws ClassCastException.
                    StartBootActivity activity = (StartBootActivity) ((com.google.android.material.internal.ScreenCallbacks) listener).target;
                    // Hides the landscape layout before finish so it is not shown while the
                    // activity closes.
                    activity.landscapeLayout.setVisibility(View.GONE);
                    activity.finish();
                }
                break;
        }
    }
}
