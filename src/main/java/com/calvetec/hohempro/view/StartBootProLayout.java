/*
 * Custom layout for the portrait start guide. Each constructor saves the context and inflates the
 * layout before initViews, which loads the guide items, sizes the first item and the footer from
 * the display width, and makes three items plus a close icon clickable. Clicks are routed by view
 * id: close finishes the hosting StartBootActivity, and each item calls onItemSelected with its
 * position. Nothing happens on a click until setListener has given a listener.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvetec.hohempro.activity.StartBootActivity;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.StartBootInfo;

import debug.DebugLog;
import app.nav.GuideVideoLoader;

import java.util.ArrayList;

public class StartBootProLayout extends RelativeLayout implements View.OnClickListener{

    public final Context context;
    public StartBootProLayoutListener listener;
    public LinearLayout item0Layout;
    public LinearLayout item1Layout;
    public LinearLayout item2Layout;
    public LinearLayout footerLayout;
    public ImageView closeImage;
    /**
     * Filled in place from the loader; onItemSelected reads it by index.
     */
    public final ArrayList<StartBootInfo> infos = new ArrayList<>();


    public StartBootProLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(2131558819, this);
        initViews();
    }

    public StartBootProLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(2131558819, this);
        initViews();
    }

    public StartBootProLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(2131558819, this);
        initViews();
    }

    public void setListener(StartBootProLayoutListener listener) {
        this.listener = listener;
    }

    public final void initViews() {
        // 初始化布局
        RelativeLayout contentLayout = findViewById(2131363490);
        TextView titleView = findViewById(2131364100);
        item0Layout = findViewById(2131363083);
        footerLayout = findViewById(2131363088);
        item1Layout = findViewById(2131363079);
        item2Layout = findViewById(2131363091);
        TextView item2TextView = findViewById(2131364103);
        closeImage = findViewById(2131362982);

        Context context = this.context;
        GuideVideoLoader instance = GuideVideoLoader.getInstance();
        // true picks the loader's portrait set; StartBootLanLayout passes false.
        ArrayList<StartBootInfo> items = instance.loadGuideItems(context, true);

        // Clearing first keeps a repeat of initViews from duplicating entries.
        infos.clear();
        infos.addAll(items);

        AudioDisplayUtils audioDisplayUtils = AudioDisplayUtils.getInstance();
        int displayHeightWithNotch = audioDisplayUtils.getDisplayHeightWithNotch(context);
        int displayWidth = AudioDisplayUtils.getInstance().getDisplayWidth(context);


        ViewGroup.LayoutParams item0LayoutParams = item0Layout.getLayoutParams();
        double d = displayWidth;
        // Example for a display 1080 wide: item0 becomes 972 x 486 and the footer 972 x 432. Both
        // use 90% of the width, with heights of 45% and 40% of the width. item1 and item2 keep
        // their layout sizes.
        int i = (int) (0.9d * d);
        item0LayoutParams.width = i;
        item0LayoutParams.height = (int) (d * 0.45d);
        item0Layout.setLayoutParams(item0LayoutParams);

        ViewGroup.LayoutParams footerLPs = footerLayout.getLayoutParams();
        footerLPs.width = i;
        footerLPs.height = (int) (d * 0.4d);
        footerLayout.setLayoutParams(footerLPs);

        item0Layout.setOnClickListener(this);
        item1Layout.setOnClickListener(this);
        item2Layout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131362982:
                // The listener must be a MultiListener whose target is a StartBootActivity;
                // otherwise the cast throws.
                if (listener != null) {
                    ((StartBootActivity) ((com.google.common.base.MultiListener) listener).target).finish();
                }
                break;
            // The three item ids map to indexes 0, 1 and 2 in the order of infos.
            case 2131363083:
                onItemSelected(0);
                break;
            case 2131363079:
                onItemSelected(1);
                break;
            case 2131363091:
                onItemSelected(2);
                break;
        }
    }

    public final void onItemSelected(int index) {
        // Requiring at least three infos keeps indexes 0 to 2 in range; with fewer entries, or no
        // listener, clicks do nothing.
        if (listener != null && this.infos.size() >= 3) {
            StartBootProLayoutListener startBootProLayoutListener = listener;
            if (startBootProLayoutListener != null) {
                StartBootInfo startBootInfo = this.infos.get(index);
                com.google.common.base.MultiListener callbackHolder = (com.google.common.base.MultiListener) startBootProLayoutListener;
                StartBootActivity activity = (StartBootActivity) callbackHolder.target;
                activity.getClass();
                // Hides the host activity's portrait layout and then calls DebugLog.log; the
                // selected StartBootInfo is fetched by index.
                activity.portraitLayout.setVisibility(View.GONE);
                DebugLog.log();
                String str = activity.TAG;
                startBootInfo.toString();
            }
        }
    }
}
