/*
 * Panel with vertical zoom and focus seek bars, a setting icon and a bottom area. initViews
 * inflates it, wires click and seek listeners tagged 0 and 1, and lays it out by the
 * OrientationManager's current orientation. Portrait turns the main layout 270 degrees and sets
 * the item area to 35% of the screen width; landscape leaves it unturned and shifted by
 * marginPreviewLeft. zoomMode decides which bar getSeekBarZoom returns and which setting icon
 * shows. applyFocusState enables or greys out the focus controls. setZoomValues gives the zoom bar
 * one position per step, and setZoomProcessPercent maps a fraction onto it.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.internal.ScreenCallbacks;
import com.velronor.moudle.camera.R;
import com.calvetec.camera2.camera.FocusDistanceListener;
import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import device.control.OrientationManager;
import java.util.List;

public class ZoomFocusLayout extends RelativeLayout {

    public final Context context;

    public LinearLayout topLayout;
    public ImageView zoomFarIcon;
    public ImageView focusNearIcon;

    public VerticalSeekBar zoomSeekBar;
    public VerticalSeekBar focusSeekBar;
    public ImageView settingIcon;
    public RelativeLayout mainLayout;
    public RelativeLayout zoomLayout;
    public RelativeLayout focusLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout itemZoomLayout;
    public Handler handler;
    /**
     * X shift applied to the main layout only in landscape.
     */
    public int marginPreviewLeft = 0;

    /**
     * True while the controls act on zoom, false while they act on focus.
     */
    public boolean zoomMode = true;
    public boolean focusEnabled = true;
    public boolean supportZoom = true;

    public int padding = 0;

    /**
     * 和设备连接时的操作状态
     */
    public boolean ctrlBleOperation = false;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public ZoomFocusLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }
    public ZoomFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ZoomFocusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public VerticalSeekBar getSeekBarFocus() {
        return focusSeekBar;
    }

    /**
     * Returns the focus bar when zoomMode is false, so callers get whichever bar is active.
     */
    public VerticalSeekBar getSeekBarZoom() {
        return zoomMode ? zoomSeekBar : focusSeekBar;
    }
    /**
     * Orientation last applied. It has no initializer, so it is null when the constructor calls
     * initViews, and a PORTRAIT or LANDSCAPE value is then always applied.
     */
    public OrientationType orientation;
    public final void initViews() {
        inflate(getContext(), R.layout.layout_zom_focus, this);
        topLayout = (LinearLayout) findViewById(R.id.ly_top);

        focusNearIcon = findViewById(R.id.iv_focus_near);
        zoomFarIcon = findViewById(R.id.iv_zoom_far);

        itemZoomLayout = (RelativeLayout) findViewById(R.id.rl_item_zoom);
        zoomSeekBar = (VerticalSeekBar) findViewById(R.id.seekBar_zoom);
        focusSeekBar = (VerticalSeekBar) findViewById(R.id.seekBar_focus);
        settingIcon = (ImageView) findViewById(R.id.iv_setting_zoom_focus);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        zoomLayout = (RelativeLayout) findViewById(R.id.rl_zoom);
        focusLayout = (RelativeLayout) findViewById(R.id.rl_focus);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        RelativeLayout settingItemLayout = (RelativeLayout) findViewById(R.id.rl_item_main);

        // Width including the notch; for example, 2400 px makes the portrait item area 840 px
        // wide.
        screenWidth = AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context);
        // Tag 0 handles the main item and tag 1 the bottom area.
        findViewById(R.id.rl_main_item).setOnClickListener(new ZoomFocusClickListener(this, 0));
        bottomLayout.setOnClickListener(new ZoomFocusClickListener(this, 1));

        OrientationType orientation = OrientationManager.getInstance().orientation;
        // Any orientation other than PORTRAIT or LANDSCAPE leaves the layout as inflated.
        if (orientation != this.orientation) {
            this.orientation = orientation;
            if (orientation == OrientationType.PORTRAIT) {
                ViewGroup.LayoutParams params = itemZoomLayout.getLayoutParams();
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.width = (int) (0.35 * screenWidth);
                itemZoomLayout.setLayoutParams(params);

                // The turn makes the bars run along the portrait screen. Translation is reset
                // because the preview margin applies only in landscape.
                mainLayout.setRotation(270);
                mainLayout.setTranslationX(0);
                bottomLayout.setVisibility(VISIBLE);
            } else if (orientation == OrientationType.LANDSCAPE) {
                ViewGroup.LayoutParams params = itemZoomLayout.getLayoutParams();
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemZoomLayout.setLayoutParams(params);

                mainLayout.setRotation(0);
                // During construction marginPreviewLeft is still 0; setMarginPreviewLeft applies a
                // real value later.
                mainLayout.setTranslationX(marginPreviewLeft);
                bottomLayout.setVisibility(VISIBLE);
            }
        }
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomFocusSeekListener(this, 0));
        focusSeekBar.setOnSeekBarChangeListener(new ZoomFocusSeekListener(this, 1));
    }

    /**
     * Starts at 1 and is replaced by the display width in initViews.
     */
    public int screenWidth = 1;

    public void setMarginPreviewLeft(int marginLeft) {
        this.marginPreviewLeft = marginLeft;
        // In portrait the value is only stored.
        if (orientation == OrientationType.LANDSCAPE) mainLayout.setTranslationX(marginPreviewLeft);
    }

    public void setSupportZoom(boolean support) {
        supportZoom = support;
    }

    public void setProgressDisplay(boolean isShow) {

        if(isShow) {
            topLayout.setVisibility(VISIBLE);
        } else {
            topLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Always shows the zoom, focus and top layouts. With focus off, the focus bar is disabled and
     * the greyed icons are used; with focus on, zoomMode alone picks the final setting icon.
     */
    public final void applyFocusState(boolean focus) {
        focusSeekBar.setEnabled(focus);

        zoomLayout.setVisibility(VISIBLE);
        focusLayout.setVisibility(VISIBLE);
        topLayout.setVisibility(VISIBLE);

        focusEnabled = focus;
        if (focus) {
            settingIcon.setImageResource(R.mipmap.ic_zoom);

            focusNearIcon.setImageResource(R.mipmap.ic_focus_near);
            zoomFarIcon.setImageResource(R.mipmap.ic_focus_far);

            if (zoomMode) settingIcon.setImageResource(R.mipmap.ic_zoom);
            else settingIcon.setImageResource(R.mipmap.ic_focus);
        } else {
            settingIcon.setImageResource(R.mipmap.ic_zoom_fcous_unuse);

            focusNearIcon.setImageResource(R.mipmap.ic_focus_near_unuseble);
            zoomFarIcon.setImageResource(R.mipmap.ic_focus_far_unuseble);
        }
    }

    /**
     * Returns early when the mode is unchanged; otherwise it swaps only the setting icon.
     */
    public void setZoomState(boolean zoom) {
        if (zoomMode == zoom) return;

        zoomMode = zoom;
        if (zoom) {
            settingIcon.setImageResource(R.mipmap.ic_zoom);

        } else { // focus
            settingIcon.setImageResource(R.mipmap.ic_focus);
        }
    }

    public void setSettingsZFViewListener(SettingsZFViewListener listener) {
    }

    public void setSeekBarFocusTouch(boolean status) {
        focusSeekBar.setTouch(status);
    }
    /**
     * Created with this layout and handed out by getFocusDistanceChange as a
     * FocusDistanceListener.
     */
    public final ScreenCallbacks focusDistanceListener = new ScreenCallbacks(this, 14);

    public FocusDistanceListener getFocusDistanceChange() {
        return focusDistanceListener;
    }

    public void setCtrlBleOperation(boolean bleOperation) {
        ctrlBleOperation = bleOperation;
    }

    /** The zoom steps of the open lens; the zoom bar gets one position per step. */
    public List<? extends Number> zoomValues;

    /**
     * A max of size - 1 gives positions 0 to n - 1; for example, 5 steps give max 4. Lists with 0
     * or 1 entries, or null, leave max unchanged.
     */
    public void setZoomValues(List<? extends Number> values) {
        zoomValues = values;
        if (zoomSeekBar != null && values != null && values.size() > 1) {
            zoomSeekBar.setMax(values.size() - 1);
        }
    }

    public void setZoomProcessPercent(float percent) {

        if (zoomSeekBar != null) {
            // The cast truncates: with max 4, 0.5 gives 2 and 0.74 gives 2.96, which becomes 2.
            // The value is not clamped here.
            int progress = (int) (percent * zoomSeekBar.getMax());
            zoomSeekBar.setProgress(progress);
        }
    }
}
