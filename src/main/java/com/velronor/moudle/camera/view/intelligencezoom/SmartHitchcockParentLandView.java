/*
 * Landscape overlay for a recording flow where the user selects a subject, counts down, then
 * records. It inflates its layout, sizes its white frame and hint area from the camera preview
 * size, and lets updateState switch which hint text, backgrounds, guide image, selection box and
 * status layout are shown. Callers set moveIn and then call updateState; moveIn picks the up or
 * down guide drawable and the forward or backward countdown text. The counting and recording
 * states load a frame animation on the guide image and post a CameraTaskRunnable to the view's
 * handler.
 */
package com.velronor.moudle.camera.view.intelligencezoom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import camera.ui.SmartMomentStatusListener;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.SmartHitchcockState;
import com.velronor.moudle.camera.view.CameraTaskRunnable;
import com.velronor.moudle.camera.view.SmartHitchcockScalingView;
import com.velronor.moudle.camera.view.SmartMomentStatusLayout;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import java.text.DecimalFormat;

import app.camera.VideoTrackSelector;

public class SmartHitchcockParentLandView extends RelativeLayout implements View.OnClickListener {
    public ImageView closeTopHintImage;
    public RelativeLayout whiteFrameLayout;

    public SmartMomentStatusLayout momentStatusLayout;
    public SmartHitchcockScalingView scalingView;
    /**
     * Chooses the up or down guide drawable and, while counting, the forward or backward hint. It
     * is also passed on to the status layout.
     */
    public boolean moveIn = false;
    public SmartHitchcockState state = SmartHitchcockState.UN_SELECT_TARGET;
    public RelativeLayout hintLayout;
    public TextView topHintText;
    public TextView zoomText;
    public ImageView guideImage;
    public AnimationDrawable guideAnimation;
    public RelativeLayout itemHintLayout;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the view.
     */
    public final Handler handler = new Handler();
    public SmartHitchcockParentLandView(Context context) {
        super(context);
        // Each constructor inflates the same layout into this view before initViews, which needs
        // the inflated children to be found.
        View.inflate(context, R.layout.layout_smart_hitchcock_land_parent, this);
        initViews();
    }
    public SmartHitchcockParentLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_smart_hitchcock_land_parent, this);
        initViews();
    }

    public SmartHitchcockParentLandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_smart_hitchcock_land_parent, this);
        initViews();
    }

    /**
     * The hint, selection box and status layout are hidden first, so each branch shows only what
     * it needs. A state not listed below leaves all three hidden, and the two moving-error states
     * show only the hint, leaving the guide image as it was.
     */
    public final void updateState(SmartHitchcockState smartHitchcockState) {
        state = smartHitchcockState;
        hintLayout.setVisibility(GONE);
        scalingView.setVisibility(GONE);
        momentStatusLayout.setVisibility(GONE);
        if (state == SmartHitchcockState.UN_SELECT_TARGET) {
            topHintText.setText(R.string.please_select_the_subject_first_before_start_recording);
            hintLayout.setVisibility(VISIBLE);
            itemHintLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock);
            momentStatusLayout.setVisibility(VISIBLE);
            momentStatusLayout.setLayoutClickable(true);
            // Each selection state stops the guide animation and hides its image, so a previous
            // countdown does not keep playing.
            if (guideAnimation != null && guideAnimation.isRunning()) {
                guideAnimation.stop();
            }
            guideImage.setVisibility(GONE);
        } else if (state == SmartHitchcockState.START_SELECT_TARGET) {
            hintLayout.setVisibility(VISIBLE);
            itemHintLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock);
            topHintText.setText(R.string.drag_box_around_the_subject);
            scalingView.setVisibility(VISIBLE);
            scalingView.setRotation(0);
            momentStatusLayout.setLayoutClickable(true);
            momentStatusLayout.setVisibility(VISIBLE);
            if (guideAnimation != null && guideAnimation.isRunning()) {
                guideAnimation.stop();
            }
            guideImage.setVisibility(GONE);
        } else if (state == SmartHitchcockState.FINISH_SELECT_TARGET) {
            momentStatusLayout.setLayoutClickable(true);
            momentStatusLayout.setVisibility(VISIBLE);
            if (guideAnimation != null && guideAnimation.isRunning()) {
                guideAnimation.stop();
            }
            guideImage.setVisibility(GONE);
            topHintText.setText(R.string.selecting_the_the_subject_click_start_recording);
            hintLayout.setVisibility(VISIBLE);
            itemHintLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock);
        } else if (state == SmartHitchcockState.START_COUNT) {
            // Counting hides the status layout and shows the guide image with a freshly loaded
            // animation.
            momentStatusLayout.setVisibility(GONE);
            guideImage.setVisibility(VISIBLE);
            if (moveIn) {
                guideImage.setBackgroundResource(R.drawable.ic_smart_hitchcock_guide_up);
                topHintText.setText(R.string.after_the_countdown_is_over_forward_hint);
            } else {
                guideImage.setBackgroundResource(R.drawable.ic_smart_hitchcock_guide_down);
                topHintText.setText(R.string.after_the_countdown_is_over_backward_hint);
            }
            if (guideAnimation != null && guideAnimation.isRunning()) {
                guideAnimation.stop();
            }
            // Read after setBackgroundResource, so it is the new drawable. The cast requires both
            // guide drawables to be animation drawables.
            guideAnimation = (AnimationDrawable) guideImage.getBackground();
            // Action 2 of CameraTaskRunnable runs later from the handler's queue, not during this
            // call.
            handler.post(new CameraTaskRunnable(this, 2));
            hintLayout.setVisibility(VISIBLE);
            itemHintLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock);
        } else if (state == SmartHitchcockState.START_RECORD) {
            // Recording hides the hint and status layouts but keeps the guide animation, reloaded
            // for the current moveIn.
            hintLayout.setVisibility(GONE);
            momentStatusLayout.setVisibility(GONE);
            guideImage.setVisibility(VISIBLE);
            if (moveIn) {
                guideImage.setBackgroundResource(R.drawable.ic_smart_hitchcock_guide_up);
            } else {
                guideImage.setBackgroundResource(R.drawable.ic_smart_hitchcock_guide_down);
            }
            if (guideAnimation != null && guideAnimation.isRunning()) {
                guideAnimation.stop();
            }
            guideAnimation = (AnimationDrawable) guideImage.getBackground();
            handler.post(new CameraTaskRunnable(this, 2));
        } else if (state == SmartHitchcockState.MOVING_ERROR_BACK_OFF) {
            topHintText.setText(R.string.moving_direction_backward_from_the_subject_hint);
            hintLayout.setVisibility(VISIBLE);
            // Both error states switch to the error background and leave the status layout hidden.
            itemHintLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock_error);
        } else if (state == SmartHitchcockState.MOVING_ERROR_FROWARD) {
            topHintText.setText(R.string.moving_direction_forward_from_the_subject_hint);
            itemHintLayout.setBackgroundResource(R.drawable.bg_tv_smart_hitchcock_error);
            hintLayout.setVisibility(VISIBLE);
        }
    }

    public final void initViews() {
        closeTopHintImage = findViewById(R.id.iv_closed_top_hint);

        whiteFrameLayout = findViewById(R.id.rl_white_frame);
        guideImage = findViewById(R.id.iv_guide);
        itemHintLayout = findViewById(R.id.rl_item_hint);
        scalingView = findViewById(R.id.smartHitchcockScalingView);
        momentStatusLayout = findViewById(R.id.smartMomentStatusLayout);
        hintLayout = findViewById(R.id.rl_hint);
        topHintText = findViewById(R.id.tv_top_hint);
        zoomText = findViewById(R.id.tv_smart_hitchcock_land_zoom);
        // The frame and hint are sized from the preview size, with the hint made 30 dp taller than
        // the frame.
        Size previewSize = VideoTrackSelector.getInstance().getPreviewSize(getContext());
        RelativeLayout whiteFrame = whiteFrameLayout;
        int width = previewSize.getWidth();
        int height = previewSize.getHeight();
        VideoTrackSelector.getInstance().setViewSize(whiteFrame, width, height);

        //设置提示宽高
        VideoTrackSelector.getInstance().setViewSize(hintLayout, previewSize.getWidth(),
                previewSize.getHeight() + AudioDisplayUtils.getInstance().dpToPx(30, getContext()));
        // Starts the status layout with the same false direction as the moveIn default.
        momentStatusLayout.setMoveIn(false);

        closeTopHintImage.setOnClickListener(this);

    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.iv_closed_top_hint) {
            // Only hides the hint; the state is unchanged, so the next updateState may show it
            // again.
            hintLayout.setVisibility(GONE);
        }
    }

    public void setMoveIn(boolean moveIn) {
        // The shown guide image does not change until the next updateState.
        this.moveIn = moveIn;
        momentStatusLayout.setMoveIn(moveIn);
    }

    public void setSmartMomentStatusLayoutListener(SmartMomentStatusListener listener) {
        momentStatusLayout.setListener(listener);
    }

    public SmartHitchcockState getSmartHitchcockState() {
        return this.state;
    }

    public void setSmartHitchcockState(SmartHitchcockState state) {
        // Stores the state without touching any view, unlike updateState.
        this.state = state;
    }

    public void setZoom(float zoom) {
        // Always two decimals using the default locale's symbols, for example 1.5 shows as 1.50X
        // and 10 as 10.00X.
        DecimalFormat df = new DecimalFormat("0.00");
        String result = df.format(zoom);
        zoomText.setText(result + "X");
    }

}
