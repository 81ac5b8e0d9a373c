/*
 * Drives an overlay for choosing a subject and recording, with a hint bubble, a guide arrow,
 * status controls, a scaling view and a zoom readout. initView inflates the layout and sizes its
 * parts from the camera preview and the screen. Callers then push states through applyState, which
 * repaints the overlay. applyState reads moveIn and replaces guideAnimation as it goes, so
 * setMoveIn must run before START_COUNT or START_RECORD to get the right arrow. Every state that
 * changes the hint ends in adjustHintWidth, so the bubble width follows the new text.
 */
package com.velronor.moudle.camera.view.intelligencezoom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.SharedClickListener;

import camera.ui.SmartMomentStatusListener;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.SmartHitchcockState;
import com.velronor.moudle.camera.view.CameraTaskRunnable;
import com.velronor.moudle.camera.view.SmartHitchcockScalingView;
import com.velronor.moudle.camera.view.SmartMomentStatusLayout;
import com.calvetec.camera2.view.VerticalTextView;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import app.utils.AppUtils;

import java.text.DecimalFormat;

import app.camera.VideoTrackSelector;

import debug.DebugLog;

public class SmartHitchcockParentProView extends RelativeLayout implements View.OnClickListener {

    public ImageView guideView;
    public RelativeLayout hintLayout;
    public VerticalTextView hintText;
    public VerticalTextView zoomText;
    public RelativeLayout zoomLayout;
    public SmartMomentStatusLayout statusLayout;
    public SmartHitchcockScalingView scalingView;
    public RelativeLayout whiteFrameLayout;
    public AnimationDrawable guideAnimation;
    public RelativeLayout hintTwoLayout;
    /**
     * Read by applyState: true picks the up arrow and forward hint, false picks the down arrow and
     * backward hint. It is set through setMoveIn.
     */
    public boolean moveIn = false;
    /**
     * Holds the last state passed to applyState or setSmartHitchcockState. It starts before any
     * subject is chosen.
     */
    public SmartHitchcockState state = SmartHitchcockState.UN_SELECT_TARGET;
    public int hintWidth = 0;
    /**
     * Each constructor creates this with the no-argument Handler, so it posts to the looper of the
     * thread that builds the view. applyState uses it to defer the guide task.
     */
    public final Handler handler;

    // Sizes the hint bubble from the length of its text; hints in languages other than Chinese
    // run longer and take the wider steps
    public final void adjustHintWidth(String hint) {
        if(!AppUtils.isChineseLocale()) {
            // Integer division makes the width grow in steps. A 40-character hint gives 40 / 13 =
            // 3, so the width is 3 * 11 + 40 = 73 dp.
            hintWidth = (hint.length() / 13) * 11 + 40;
        } else {
            // For example, 20 characters give 20 / 12 = 1, so the width is 1 * 4 + 30 = 34 dp. Any
            // hint under 12 characters stays at 30 dp.
            hintWidth = (hint.length() / 12) * 4 + 30;
        }
        DebugLog.log();
        DebugLog.log();
        // Only the inner hint container is resized. Its width is converted from dp and its height
        // is left to wrap its content.
        ViewGroup.LayoutParams params = hintTwoLayout.getLayoutParams();
        params.width = AudioDisplayUtils.getInstance().dpToPx(hintWidth, getContext());
        params.height = LayoutParams.WRAP_CONTENT;
        hintTwoLayout.setLayoutParams(params);
        DebugLog.log();
    }

    public SmartHitchcockParentProView(Context context) {
        super(context);
        handler = new Handler();
        initView(context);
    }

    public SmartHitchcockParentProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        initView(context);
    }

    public SmartHitchcockParentProView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with attachToRoot set to true places the layout's views directly under this
        // RelativeLayout, so the findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.layout_smart_hitchcock_pro_parent, this, true);

        RelativeLayout playView = (RelativeLayout) findViewById(R.id.rl_play_view);
        statusLayout = (SmartMomentStatusLayout) findViewById(R.id.statusLayout_pro);
        // The status controls get a fixed 270-degree turn here, and this class never rotates them
        // again.
        statusLayout.applyRotation(270);
        zoomLayout = (RelativeLayout) findViewById(R.id.rl_zoom_layout);
        zoomText = (VerticalTextView) findViewById(R.id.tv_ver_zoom);
        hintText = (VerticalTextView) findViewById(R.id.tv_ver_top_hint);
        hintTwoLayout = (RelativeLayout) findViewById(R.id.rl_hint_two);
        whiteFrameLayout = (RelativeLayout) findViewById(R.id.rl_white_frame);
        guideView = (ImageView) findViewById(R.id.iv_guide);
        RelativeLayout hintLayoutRl = (RelativeLayout) findViewById(R.id.rl_item_hint);
        scalingView = (SmartHitchcockScalingView) findViewById(R.id.smartHitchcockScalingView);
        hintLayout = (RelativeLayout) findViewById(R.id.rl_hint);
        // The white frame and the hint area take their size from the camera preview, not from the
        // screen.
        Size previewSize = VideoTrackSelector.getInstance().getPreviewSize(getContext());
        int screenWidth = AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(getContext());
        int screenHeight = AudioDisplayUtils.getInstance().getDisplayHeight(getContext());
        int zoomWidth = (int) (screenWidth * 0.55f);
        // This line mixes int and double math. With a 1080 px screen, zoomWidth is 594, and 594 *
        // 5 / 16 is 185 in integer arithmetic. Then 185 * 0.5 = 92.5, which truncates to 92.
        int zoomHeight = (int) (zoomWidth * 5 / 16 * 0.5);
        Size zoomSize = new Size(zoomWidth, zoomHeight);
        VideoTrackSelector.getInstance().setViewSize(whiteFrameLayout, previewSize.getWidth(), previewSize.getHeight());
        // The hint area is inset from the preview size by 60 dp in width and 30 dp in height.
        VideoTrackSelector.getInstance().setViewSize(hintLayout, previewSize.getWidth() - AudioDisplayUtils.getInstance().dpToPx(60, getContext()), previewSize.getHeight() - AudioDisplayUtils.getInstance().dpToPx(30, getContext()));
        VideoTrackSelector.getInstance().setViewSize(zoomLayout, zoomSize.getWidth(), zoomSize.getHeight());
        // Sizes the bubble for the text the layout starts with, before any state sets its own
        // hint.
        adjustHintWidth(hintText.getText().toString());
        findViewById(R.id.rl__closed_top_hint).setOnClickListener(new SharedClickListener(this, 12));
    }


    /**
     * First restores a baseline: the hint area and status controls are shown and the scaling view
     * is hidden. Each branch then changes only what its state needs, and a state matched by no
     * branch keeps just the baseline.
     */
    public final void applyState(SmartHitchcockState state) {
        this.state = state;
        {
            hintLayout.setVisibility(VISIBLE);
            scalingView.setVisibility(GONE);
            statusLayout.setVisibility(VISIBLE);
            if(state == SmartHitchcockState.UN_SELECT_TARGET) {
                hintText.setText(R.string.please_select_the_subject_first_before_start_recording);
                hintLayout.setVisibility(VISIBLE);
                hintTwoLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock);
                statusLayout.setVisibility(VISIBLE);
                statusLayout.setLayoutClickable(true);
                // Any guide animation left running by a countdown or recording state is stopped
                // before the guide image is hidden.
                if (guideAnimation != null && guideAnimation.isRunning()) {
                    guideAnimation.stop();
                }
                guideView.setVisibility(GONE);
                adjustHintWidth(hintText.getText().toString());
            } else if(state == SmartHitchcockState.START_SELECT_TARGET) {
                hintLayout.setVisibility(VISIBLE);
                hintTwoLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock);
                hintText.setText(R.string.drag_box_around_the_subject);
                // Only this state shows the scaling view. Every other call to applyState leaves it
                // hidden by the baseline.
                scalingView.setVisibility(VISIBLE);
                statusLayout.setLayoutClickable(true);
                statusLayout.setVisibility(VISIBLE);
                hintText.setVisibility(VISIBLE);
                if (guideAnimation != null && guideAnimation.isRunning()) {
                    guideAnimation.stop();
                }
                guideView.setVisibility(GONE);
                adjustHintWidth(hintText.getText().toString());
            } else if(state == SmartHitchcockState.FINISH_SELECT_TARGET) {
                statusLayout.setLayoutClickable(true);
                statusLayout.setVisibility(VISIBLE);
                if (guideAnimation != null && guideAnimation.isRunning()) {
                    guideAnimation.stop();
                }
                guideView.setVisibility(GONE);
                hintText.setText(R.string.selecting_the_the_subject_click_start_recording);
                hintLayout.setVisibility(VISIBLE);
                hintTwoLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock);
                adjustHintWidth(hintText.getText().toString());
            } else if(state  == SmartHitchcockState.START_COUNT) {
                statusLayout.setVisibility(GONE);
                guideView.setVisibility(VISIBLE);
                if (moveIn) {
                    guideView.setBackgroundResource(R.drawable.ic_smart_hitchcock_guide_up);
                    hintText.setText(R.string.after_the_countdown_is_over_forward_hint);
                } else {
                    guideView.setBackgroundResource(R.drawable.ic_smart_hitchcock_guide_down);
                    hintText.setText(R.string.after_the_countdown_is_over_backward_hint);
                }
                if (guideAnimation != null && guideAnimation.isRunning()) {
                    guideAnimation.stop();
                }
                // The cast requires both guide backgrounds to be AnimationDrawables. The new
                // drawable replaces the stopped one, so a later state can stop it.
                guideAnimation = (AnimationDrawable) guideView.getBackground();
                // The guide task is posted rather than run inline, so it runs on a later turn of
                // the handler's looper, after this state change has finished.
                handler.post(new CameraTaskRunnable(SmartHitchcockParentProView.this, 3));
                hintLayout.setVisibility(VISIBLE);
                hintTwoLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock);
                adjustHintWidth(hintText.getText().toString());
            } else if(state == SmartHitchcockState.START_RECORD) {
                statusLayout.setVisibility(GONE);
                guideView.setVisibility(VISIBLE);
                hintLayout.setVisibility(GONE);
                if (moveIn) {
                    guideView.setBackgroundResource(R.drawable.ic_smart_hitchcock_guide_up);
                } else {
                    guideView.setBackgroundResource(R.drawable.ic_smart_hitchcock_guide_down);
                }
                if (guideAnimation != null && guideAnimation.isRunning()) {
                    guideAnimation.stop();
                }
                guideAnimation = (AnimationDrawable) guideView.getBackground();
                handler.post(new CameraTaskRunnable(SmartHitchcockParentProView.this, 3));
            } else if(state == SmartHitchcockState.MOVING_ERROR_BACK_OFF) {
                hintText.setText(R.string.moving_direction_backward_from_the_subject_hint);
                hintLayout.setVisibility(VISIBLE);
                hintTwoLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock_error);
                adjustHintWidth(hintText.getText().toString());
            } else if(state == SmartHitchcockState.MOVING_ERROR_FROWARD) {
                hintText.setText(R.string.moving_direction_forward_from_the_subject_hint);
                hintTwoLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock_error);
                hintLayout.setVisibility(VISIBLE);
                adjustHintWidth(hintText.getText().toString());
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Only a click whose view id is the close icon hides the hint area. Clicks from other
        // views are ignored.
        int id = v.getId();
        if(id == R.id.iv_closed_top_hint) {
            hintLayout.setVisibility(GONE);
        }
    }

    public void setZoom(float zoom) {
        // Always shows two decimal places: 1.5f shows as 1.50X and 2f as 2.00X.
        DecimalFormat df = new DecimalFormat("0.00");
        String zoom2f = df.format(zoom);
        zoomText.setText(zoom2f + "X");
    }

    public SmartHitchcockState getSmartHitchcockState() {
        return state;
    }

    /**
     * Stores the state without changing any view, unlike applyState.
     */
    public void setSmartHitchcockState(SmartHitchcockState state) {
        this.state = state;
    }

    public void setMoveIn(boolean moveIn) {
        // The same flag is passed to the status controls, so they match the guide direction that
        // applyState reads.
        this.moveIn = moveIn;
        statusLayout.setMoveIn(moveIn);
    }

    public void setSmartMomentStatusLayoutListener(SmartMomentStatusListener listener) {
        statusLayout.setListener(listener);
    }
}
