/*
 * Inflates a panel of four seek bars and mirrors their positions into one ReshapeParam. Any change
 * on any bar recomputes all four fields from every bar's progress divided by 100, so with a bar
 * max of 100 the values run from 0.0 to 1.0.
 */
package com.calvetec.camera2.view;

import ac.DeviceRegistry;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import app.beauty.ReshapeParam;

import com.calvetec.camera2.R;

/**
 * 美颜参数调节控件
 */
public class BeautyParamView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    public SeekBar eyeBigSeekBar, faceLiftSeekBar, faceSharpSeekBar, chinChangeSeekBar;

    public final ReshapeParam beautyParams = new ReshapeParam();

    public BeautyParamView(Context context) {
        super(context);
        initViews();
    }

    public BeautyParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BeautyParamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Called by every constructor; findViewById finds the bars only because inflate attaches the
     * layout to this view, and a missing id makes setOnSeekBarChangeListener throw
     * NullPointerException.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.view_beauty_param, this);
        eyeBigSeekBar = findViewById(R.id.sb_param_eye_big);
        faceLiftSeekBar = findViewById(R.id.sb_param_face_lift);
        faceSharpSeekBar = findViewById(R.id.sb_param_face_sharp);
        chinChangeSeekBar = findViewById(R.id.sb_param_chin_change);

        eyeBigSeekBar.setOnSeekBarChangeListener(this);
        faceLiftSeekBar.setOnSeekBarChangeListener(this);
        faceSharpSeekBar.setOnSeekBarChangeListener(this);
        chinChangeSeekBar.setOnSeekBarChangeListener(this);

        // Until a bar moves, only faceThin and eyesLarge are set here; faceSharp and chinChange
        // keep the values ReshapeParam starts with.
        beautyParams.faceThin = 0.0f;
        beautyParams.eyesLarge = 0.0f;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        beautyParams.faceThin = 0.0f;
        beautyParams.eyesLarge = 0.0f;
        beautyParams.eyesLarge = eyeBigSeekBar.getProgress() / 100f;
        beautyParams.faceThin = faceLiftSeekBar.getProgress() / 100f;
        beautyParams.faceSharp = faceSharpSeekBar.getProgress() / 100f;
        beautyParams.chinChange = chinChangeSeekBar.getProgress() / 100f;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setParamChangeListener(DeviceRegistry listener) {
    }

    public DeviceRegistry getParamChangeListener() {
        return null;
    }
}
