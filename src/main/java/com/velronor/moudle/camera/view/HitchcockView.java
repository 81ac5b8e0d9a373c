/*
 * Shows a progress bar between two end markers, labelled A and B, inside a square panel sized from
 * the display. initViews sizes the panel and registers an orientation listener built from this
 * view. Callers set the maximum with setMaxProgressBar, pick the direction with setZoomState, then
 * feed values to setProgressBar. The zoomed flag decides both how a value becomes progress and
 * which end marker changes near the limit.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velronor.moudle.camera.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import debug.DebugLog;

public class HitchcockView extends RelativeLayout {
    public RelativeLayout itemLayout;
    public ImageView upImage;
    public ImageView downImage;
    public TextView upLabel;
    public TextView downLabel;

    public ProgressBar progressBar;
    public boolean zoomed;
    /**
     * maxProgress starts at 0, so setMaxProgressBar needs to come before setProgressBar. With 0,
     * the 98% threshold is 0 and any non-negative unzoomed value changes the upper marker.
     */
    public int maxProgress;

    public HitchcockView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_show_hitchcock, this);
        initViews();
    }

    public HitchcockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_show_hitchcock, this);
        initViews();
    }

    public HitchcockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_show_hitchcock, this);
        initViews();
    }

    public final void initViews() {
        RelativeLayout relativeLayoutMain = findViewById(R.id.rl_main);
        LinearLayout lyTop = findViewById(R.id.ly_top);
        RelativeLayout pointLayout = findViewById(R.id.rl_point);
        upLabel = findViewById(R.id.tv_up);
        downLabel = findViewById(R.id.tv_down);
        RelativeLayout upRelativeLayout = findViewById(R.id.rl_state);
        upImage = findViewById(R.id.iv_up);
        progressBar = findViewById(R.id.progressBar);
        downImage = findViewById(R.id.iv_down);
        itemLayout = findViewById(R.id.rl_item_main);
        int height = AudioDisplayUtils.getInstance().getDisplayHeight(getContext());
        ViewGroup.LayoutParams itemLayoutParams = itemLayout.getLayoutParams();
        // Width and height are both 85% of the display height, so a height of 1080 gives a 918 px
        // square.
        itemLayoutParams.width = itemLayoutParams.height = (int) (height * 0.85);
        itemLayout.setLayoutParams(itemLayoutParams);
        AudioDisplayUtils.getInstance().enableOrientationListener(getContext(), new CameraActionDispatcher(this, 2));
        itemLayout.setRotation(0);
    }

    public void setMaxProgressBar(int max) {
        maxProgress = max;
        progressBar.setMax(max);
    }

    public void setProgressBar(int value) {
        int progress;
        if (zoomed) {
            // When zoomed, the value is counted down from the maximum. With a maximum of 1000, a
            // value of 985 becomes progress 15, which is at or below 20 (2%) and swaps the lower
            // marker image.
            progress = maxProgress - value;
            if (progress <= maxProgress * 0.02) {
                downImage.setImageResource(R.drawable.bg_yuan);
            }
        }
        else {
            progress = value;
            // Unzoomed, the value is used as is. The upper marker image changes once the value
            // reaches 98%, which is 980 for a maximum of 1000.
            if (progress >= maxProgress * 0.98) {
                upImage.setImageResource(R.drawable.bg_yuan);
            }
        }
        progressBar.setProgress(progress);
        DebugLog.trace();
    }

    public void setZoomState(boolean zoomed) {
        DebugLog.trace();
        this.zoomed = zoomed;
        // The two branches swap the marker images, the A and B labels and the progress drawable.
        if (zoomed) {
            upImage.setImageResource(R.drawable.bg_yuan);
            downImage.setImageResource(R.drawable.bg_yuan_white);
            upLabel.setText("A");
            downLabel.setText("B");
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_vertica_upl));
        }
        else {
            upImage.setImageResource(R.drawable.bg_yuan_white);
            downImage.setImageResource(R.drawable.bg_yuan);
            upLabel.setText("B");
            downLabel.setText("A");
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_vertical_down));
        }
    }
}
