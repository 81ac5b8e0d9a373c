/*
 * A LinearLayout that inflates four text views for the auto-exposure mode, shutter time, ISO and
 * EV and lets callers update each one. A null argument leaves the current text in place.
 * setManualMode rewrites the mode label with the manual or auto string only when the flag actually
 * changes.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velronor.moudle.camera.R;

/**
 * 相机参数展示View
 *
 */
public class CameraParametersView extends LinearLayout {

    public final TextView aeModeView;
    public final TextView shutterTimeView;
    public final TextView isoView;
    public final TextView evView;

    /**
     * Starts false, so setManualMode(false) before any true call leaves the inflated label as it
     * is.
     */
    public boolean manualMode = false;

    public CameraParametersView(Context context) {
        this(context, null);
    }

    public CameraParametersView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraParametersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as its parent, so the lookups below find its
        // children.
        View.inflate(context, R.layout.view_camera_parameters, this);

        aeModeView = (TextView) findViewById(R.id.v_cp_tv_ae_mode);
        shutterTimeView = (TextView) findViewById(R.id.v_cp_tv_shutter_time);
        isoView = (TextView) findViewById(R.id.v_cp_tv_iso);
        evView = (TextView) findViewById(R.id.v_cp_tv_ev);
    }

    /**
     * Writes the mode label directly without touching manualMode, so a later setManualMode with
     * the unchanged flag will not restore the manual or auto text.
     */
    public void setAeMode(String aeMode) {
        if (aeMode != null) {
            aeModeView.setText(aeMode);
        }
    }

    public void setShutterTime(String shutterTime) {
        if (shutterTime != null) {
            shutterTimeView.setText(shutterTime);
        }
    }

    public void setISO(String iso) {
        if (iso != null) {
            isoView.setText(iso);
        }
    }

    public void setEV(String ev) {
        if (ev != null) {
            evView.setText(ev);
        }
    }

    public void setManualMode(boolean manual) {
        if (manualMode != manual) {
            manualMode = manual;
            if (manualMode) {
                aeModeView.setText(R.string.camera_manual_manual);
            } else {
                aeModeView.setText(R.string.camera_manual_auto);
            }
        }
    }
}
