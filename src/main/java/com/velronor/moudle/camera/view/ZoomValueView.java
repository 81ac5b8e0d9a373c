/*
 * Zoom preset picker with a lower label below 1x, a center label at 1x and an upper label above
 * 1x, plus a highlight moved under the active one. setZoomInfos reads each lens's zoom range to
 * decide which side labels show and their ratios, and records the overall min and max.
 * setZoomRatio picks state 0 (center), 1 (lower) or 2 (upper) from the ratio. updateState then
 * recolors the labels and moves the highlight along X in portrait or Y in landscape. Label taps
 * call the ZoomPresetSelector listener, and all touches go to a GestureDetector.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.activity.ZoomPresetSelector;
import com.calvetec.camera2.bean.CameraZoomInfo;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.gesture.GestureListener;

public class ZoomValueView extends FrameLayout implements View.OnClickListener {

    public ZoomFocusViewListener zoomFocusViewListener;

    /**
     * Highlight that is moved under the selected zoom item.
     */
    public final View scroller;
    public final TextView lowerText, centerText, upperText;
    public final GestureDetector gestureDetector;
    /**
     * Read once from the configuration at construction; later configuration changes do not update
     * it.
     */
    public final boolean landscape;

    /**
     * 0 is center, 1 lower and 2 upper. updateState returns early on an equal value, so colors and
     * highlight change only on a transition.
     */
    public int zoomState = 0;

    /**
     * Both are reset to Float.MAX_VALUE in setZoomInfos and stay there when no lens reaches that
     * side.
     */
    public float upperRatio;
    public float lowerRatio;
    public float minRatio;
    public float maxRatio;
    /**
     * Last ratio passed to setZoomRatio. setZoomInfos writes it back into the active side label.
     */
    public float currentRatio = 1f;

    /**
     * Raw list whose entries are cast to CameraZoomInfo in setZoomInfos.
     */
    public final ArrayList zoomInfos = new ArrayList<>();
    /**
     * With RoundingMode.DOWN set in the constructor, the format truncates: 0.59 shows as "0.5" and
     * 2.99 as "2.9".
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("0.0");

    public final static int DEFAULT_STATE = 0;
    public final int colorTheme = getResources().getColor(R.color.color_velronor_theme, null);
    public final int whiteColor = getResources().getColor(R.color.white, null);

    /**
     * When false, setZoomRatio only rewrites the active label and never changes state.
     */
    public boolean allowSwitchItem = true;

    public int focusState = 0;

    public ZoomValueView(@NonNull Context context) {
        this(context, null);
    }

    public ZoomValueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomValueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final int orientation = context.getResources().getConfiguration().orientation;
        landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        decimalFormat.setRoundingMode(RoundingMode.DOWN);

        inflate(context, R.layout.view_zoon_focus, this);

        scroller = findViewById(R.id.v_zf_v_scroller);
        lowerText = findViewById(R.id.v_zf_tv_lower);
        centerText = findViewById(R.id.v_zf_tv_center);
        upperText = findViewById(R.id.v_zf_tv_upper);

        // The side labels stay hidden until setZoomInfos finds a lens for them.
        lowerText.setVisibility(GONE);
        upperText.setVisibility(GONE);

        gestureDetector = new GestureDetector(context, new GestureListener(this, 2));
    }

    public void setZoomFocusViewListener(ZoomFocusViewListener listener) {
        zoomFocusViewListener = listener;
    }

    /**
     * A change in lens count first snaps the state back to center. Example: ranges 0.5–1, 1–2 and
     * 2–10 give lowerRatio 0.5, upperRatio 2, minRatio 0.5 and maxRatio 10. A lower bound of
     * exactly 1 sets neither side, and when several lenses fall on one side the last one wins.
     */
    public final void setZoomInfos(List zoomInfos) {
        if (zoomInfos.size() != this.zoomInfos.size()) {
            updateState(DEFAULT_STATE);
        }

        this.zoomInfos.clear();
        this.zoomInfos.addAll(zoomInfos);

        upperRatio = Float.MAX_VALUE;
        lowerRatio = Float.MAX_VALUE;

        // Starting at 1 keeps 1x inside the reported range.
        minRatio = 1f;
        maxRatio = 1f;
        lowerText.setVisibility(GONE);
        upperText.setVisibility(GONE);

        for (Object from1 : zoomInfos){
            CameraZoomInfo zoomInfo = (CameraZoomInfo) from1;
            float from = (Float) zoomInfo.getZoomRange().getLower();
            minRatio = Math.min(minRatio, (Float) zoomInfo.getZoomRange().getLower());
            maxRatio = Math.max(maxRatio, (Float) zoomInfo.getZoomRange().getUpper());
            if (from < 1) {
                this.lowerRatio = from;
                lowerText.setVisibility(VISIBLE);
                setLowerZoomRatio(this.lowerRatio);
            } else if (from > 1) {
                this.upperRatio = from;
                upperText.setVisibility(VISIBLE);
                setUpperZoomRatio(this.upperRatio);
            }
        }

        // When a side label is active, it shows the live ratio instead of its preset.
        int zoomState = this.zoomState;
        float currentRatio = this.currentRatio;
        if (zoomState == 1) {
            setLowerZoomRatio(currentRatio);
        } else if (zoomState == 2) {
            setUpperZoomRatio(currentRatio);
        }
    }

    /**
     * Gives the theme color to the active label and white to the others, then moves the highlight.
     */
    public final void updateState(int state) {
        if (zoomState == state) return;
        zoomState = state;

        final TextView lower = lowerText;
        final TextView center = centerText;
        final TextView upper = upperText;

        final int theme = colorTheme;
        final int white = whiteColor;
        switch (state) {
            case 1:
                lower.setTextColor(theme);
                center.setTextColor(white);
                upper.setTextColor(white);
                break;
            case 2:
                lower.setTextColor(white);
                center.setTextColor(white);
                upper.setTextColor(theme);
                break;
            default:
                lower.setTextColor(white);
                center.setTextColor(theme);
                upper.setTextColor(white);
                break;
        }
        updateTranslation(state);
    }

    /**
     * The offset is the chosen label's position minus the center's. For example, center x 200 and
     * lower x 80 give -120. State 0 returns the highlight to 0,0. Before layout the positions may
     * all be 0, so nothing moves.
     */
    public final void updateTranslation(int state) {
        final boolean landscape = this.landscape;
        final View center = centerText;
        int x = 0;
        int y = 0;
        switch (state) {
            case 1:
                View lower = lowerText;
                if (!landscape) {
                    x = (int) (lower.getX() - center.getX());
                } else {
                    y = (int) (lower.getY() - center.getY());
                }
                break;
            case 2:
                View upper = upperText;
                if (!landscape) {
                    x = (int) (upper.getX() - center.getX());
                } else {
                    y = (int) (upper.getY() - center.getY());
                }
                break;
            default:
                break;
        }
        final View scroller = this.scroller;
        scroller.setTranslationX(x);
        scroller.setTranslationY(y);
    }

    @Override
    public final void onClick(View view) {
        // Does nothing without a listener. The listener is cast to ZoomPresetSelector, so any
        // other implementation throws ClassCastException.
        if (view.getId() == R.id.v_zf_tv_center) {
            if ( zoomFocusViewListener != null) {
                ((ZoomPresetSelector) zoomFocusViewListener).applyCenterZoom();
                setZoomRatio(1.0f);
                ((ZoomPresetSelector) zoomFocusViewListener).applyCenterZoom();
            }
        } else if (view.getId() == R.id.v_zf_tv_lower) {
            if ( zoomFocusViewListener != null) {
                ((ZoomPresetSelector) zoomFocusViewListener).applyLowerZoom();
                setZoomRatio(lowerRatio);
                ((ZoomPresetSelector) zoomFocusViewListener).applyLowerZoom();
            }
        } else if (view.getId() == R.id.v_zf_tv_upper) {
            if (zoomFocusViewListener != null) {
                ((ZoomPresetSelector) zoomFocusViewListener).applyUpperZoom();
                setZoomRatio(upperRatio);
                ((ZoomPresetSelector) zoomFocusViewListener).applyUpperZoom();
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Objects.toString(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed after being passed to the gesture detector.
        return true;
    }

    /**
     * Example with upperRatio 2 and lowerRatio 0.5: 3.0 selects upper and shows "3.0"; 0.7 selects
     * lower and shows "0.7"; 1.5 selects center and shows "1.5". Upper is chosen only while its
     * label is visible; anything below 1 selects lower even if that label is hidden.
     */
    public void setZoomRatio(final float zoomRatio) {
        currentRatio = zoomRatio; // cache

        if (allowSwitchItem) {
            if (zoomRatio >= upperRatio && upperText.getVisibility() == VISIBLE) {
                updateState(2);
                setUpperZoomRatio(zoomRatio);
                setCenterZoomRatio(1f);
                setLowerZoomRatio(lowerRatio);
            } else if (zoomRatio < 1f) {
                updateState(1);
                setUpperZoomRatio(upperRatio);
                setCenterZoomRatio(1f);
                setLowerZoomRatio(zoomRatio);
            } else {
                updateState(DEFAULT_STATE);
                setUpperZoomRatio(upperRatio);
                setCenterZoomRatio(zoomRatio);
                setLowerZoomRatio(lowerRatio);
            }
        } else {
            // The state is kept, and the ratio goes into the active label; for example, state 2
            // with 1.5 shows "1.5" on the upper label.
            switch (zoomState) {
                case 0:
                    setCenterZoomRatio(zoomRatio);
                    break;
                case 1:
                    setLowerZoomRatio(zoomRatio);
                    break;
                case 2:
                    setUpperZoomRatio(zoomRatio);
                    break;
            }
        }
    }

    public void setCenterZoomRatio(float zoom) {
        String zoomStr = decimalFormat.format(zoom);
        centerText.setText(zoomStr);
    }

    public void setLowerZoomRatio(float zoom) {
        String zoomStr = decimalFormat.format(zoom);
        lowerText.setText(zoomStr);
    }

    public void setUpperZoomRatio(float zoom) {
        String zoomStr = decimalFormat.format(zoom);
        upperText.setText(zoomStr);
    }

    public float getCurrentZoomRatio() {
        return currentRatio;
    }

    public float getUpperZoomRatio() {
        return upperRatio;
    }

    /**
     * The center preset is fixed at 1x.
     */
    public float getCenterZoomRatio() {
        return 1f;
    }

    /**
     * Float.MAX_VALUE when no lens goes below 1, and 0 before setZoomInfos is first called.
     */
    public float getLowerZoomRatio() {
        return lowerRatio;
    }

    public void setAllowSwitchItem(boolean allowSwitchItem) {
        this.allowSwitchItem = allowSwitchItem;
    }

    public float getMinZoomRatio() {
        return minRatio;
    }

    public float getMaxZoomRatio() {
        return maxRatio;
    }
}
