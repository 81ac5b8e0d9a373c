/*
 * Inflates a panel of resolution and frame-rate options and routes clicks on itself and on all six
 * option views to onClick, which only writes a debug log in each branch. setViewSelected and
 * setViewUnselected restyle an option by toggling its enabled state, background and text color, so
 * a disabled option stands for the selected one.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import debug.DebugLog;

import com.velronor.moudle.camera.R;

public class ResolutionSelectionView extends RelativeLayout implements View.OnClickListener {

    public final TextView tv4K;
    public final TextView tv1080P;
    public final TextView tv720P;
    public final TextView tvFps24;

    public ResolutionSelectionView(Context context) {
        this(context, null);
    }

    public ResolutionSelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResolutionSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext())
                .inflate(R.layout.view_resolution_selection, this);

        // Clicks on the panel itself are registered too. onClick returns early for them, so they
        // are neither logged nor treated as an option.
        setOnClickListener(this);

        tv4K = findViewById(R.id.view_resolution_selection_resolution_4K);
        tv4K.setOnClickListener(this);
        tv1080P = findViewById(R.id.view_resolution_selection_resolution_1080P);
        tv1080P.setOnClickListener(this);
        tv720P = findViewById(R.id.view_resolution_selection_resolution_720P);
        tv720P.setOnClickListener(this);


        tvFps24 = findViewById(R.id.view_resolution_selection_fps_24);
        tvFps24.setOnClickListener(this);

        TextView tvFps30 = findViewById(R.id.view_resolution_selection_fps_30);
        tvFps30.setOnClickListener(this);

        TextView tvFps60 = findViewById(R.id.view_resolution_selection_fps_60);
        tvFps60.setOnClickListener(this);

    }


    public void setSelectionCallback(SelectionCallback callback) {

    }


    @Override
    public final void onClick(View v) {
        if (v == this) {
            return;
        }

        // The 24, 30 and 60 fps views all reach the final branch; only the three resolution views
        // are told apart.
        if (v == tv4K) {
            DebugLog.log();
        } else if (v == tv1080P) {
            DebugLog.log();
        } else if (v == tv720P) {
            DebugLog.log();
        } else {
            DebugLog.log();
        }
    }

    public void setViewSelected(@Nullable TextView textView) {
        if (null == textView)
            return;
        // Only an enabled view is restyled, so selecting a view that is already selected does
        // nothing and keeps its orange text.
        if (textView.isEnabled()) {
            textView.setEnabled(false);  // 选中后不能被再次点击
            textView.setBackgroundResource(R.color.black20);

            Resources resources = getResources();
            int orange = resources.getColor(R.color.orange, null);
            textView.setTextColor(orange);
        }
    }

    public void setViewUnselected(TextView textView) {
        if (null == textView) {
            return;
        }

        // Unlike setViewSelected, this runs whatever the current state, re-enabling the view and
        // clearing its background so it can be tapped and selected again.
        textView.setEnabled(true);
        textView.setBackground(null);
        textView.setTextColor(getResources().getColor(R.color.white, null));
    }


}
