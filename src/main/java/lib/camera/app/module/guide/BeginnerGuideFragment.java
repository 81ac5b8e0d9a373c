package lib.camera.app.module.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velronor.moudle.camera.R;

import lib.sdk.ble.model.command.CommandParser;

/**
 * First-use tutorial of the camera screen, laid over the preview. It walks through ten steps:
 * 0 the welcome (a tap starts), 1 turn the gimbal, 2 switch mode, 3 take a photo with the key,
 * 4 double-press to switch to video, 5 press to record, 6 to 8 the follow modes, and 9 the end.
 * The camera screen checks each gimbal report against the current step and moves on with
 * nextStep; the commands of one step may arrive over several packets, so its parser lives here.
 * The tip of the step stands next to the camera's left panel, in a landscape or a portrait box.
 */
public class BeginnerGuideFragment extends Fragment {

    /** What the camera screen does while the guide runs. */
    public interface Listener {
        /** The guide came up: the camera controls make room for it. */
        void onGuideShown();

        /** The photo step starts: the camera switches to photo mode and shows its controls. */
        void onPictureStep();

        /** A recording started (true) or stopped (false) by the guide. */
        void onRecordStep(boolean start);

        /** The guide is over and can be removed. */
        void onGuideFinish();

        /** Right edge of the camera's left panel, in pixels; the tips start there. */
        int getCameraLeftViewEnd();
    }

    /** Marks where the tips start: the end of the camera's left panel. */
    public static final class AnchorView extends View {
        private int offset;

        public AnchorView(Context context) {
            super(context);
        }

        public int getOffset() {
            return offset;
        }
    }

    /** The last step: the guide is over and only waits to be removed. */
    public static final int LAST_STEP = 9;

    public final Listener listener;
    public final Handler guideHandler = new Handler(Looper.getMainLooper());

    /** Current step, 0 to LAST_STEP. */
    public int step;
    /** Set once the last check has passed; later gimbal reports are no longer checked. */
    public boolean finished;
    /** Collects the gimbal frame the current step waits for. */
    public CommandParser commandParser;
    /** Handle angle when step 1 began; 0 or less means not read yet. */
    public float startAngle;
    /** Display rotation the guide was laid out for (0 and 2 are portrait). */
    public int layoutType;

    public AnchorView anchorView;
    public FrameLayout clVideoTipsContainer;
    public FrameLayout clVideoTipsContainerPortrait;
    private TextView landscapeTip;
    private TextView portraitTip;
    private boolean stepCompleted;

    public BeginnerGuideFragment(Listener listener) {
        this.listener = listener;
    }

    public int getCurrentStep() {
        return step;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);

        anchorView = new AnchorView(context);
        root.addView(anchorView, new FrameLayout.LayoutParams(0, 0));

        clVideoTipsContainer = new FrameLayout(context);
        landscapeTip = newTip(context);
        clVideoTipsContainer.addView(landscapeTip);
        FrameLayout.LayoutParams landscapeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        root.addView(clVideoTipsContainer, landscapeParams);

        clVideoTipsContainerPortrait = new FrameLayout(context);
        portraitTip = newTip(context);
        clVideoTipsContainerPortrait.addView(portraitTip);
        FrameLayout.LayoutParams portraitParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.BOTTOM);
        portraitParams.bottomMargin = dp(context, 96);
        root.addView(clVideoTipsContainerPortrait, portraitParams);

        // Only the welcome waits for a tap; every other step waits for the gimbal.
        View.OnClickListener start = v -> {
            if (step == 0) {
                nextStep();
            }
        };
        clVideoTipsContainer.setOnClickListener(start);
        clVideoTipsContainerPortrait.setOnClickListener(start);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutType = windowManager.getDefaultDisplay().getRotation();
        int start = listener.getCameraLeftViewEnd();
        anchorView.offset = start;
        FrameLayout.LayoutParams anchorParams = (FrameLayout.LayoutParams) anchorView.getLayoutParams();
        anchorParams.setMarginStart(start);
        anchorView.setLayoutParams(anchorParams);
        ((FrameLayout.LayoutParams) clVideoTipsContainer.getLayoutParams()).setMarginStart(start);
        ((FrameLayout.LayoutParams) clVideoTipsContainerPortrait.getLayoutParams()).setMarginStart(start);
        showTip();
        listener.onGuideShown();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showTip();
    }

    @Override
    public void onDestroyView() {
        guideHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /** The current step's check passed: its tip turns green until the next step shows. */
    public void completeStep() {
        stepCompleted = true;
        showTip();
    }

    /** Moves to the next step; the photo step and the end of the recording step tell the camera. */
    public void nextStep() {
        if (step >= LAST_STEP) {
            return;
        }
        step++;
        stepCompleted = false;
        commandParser = null;
        if (step == 3) {
            listener.onPictureStep();
        } else if (step == 6) {
            listener.onRecordStep(false);
        }
        showTip();
    }

    /** Ends the guide (GuideFinishTask runs this once the last tip has been read). */
    public void finishGuide() {
        finished = true;
        step = LAST_STEP;
        guideHandler.removeCallbacksAndMessages(null);
        listener.onGuideFinish();
    }

    private void showTip() {
        if (landscapeTip == null || getContext() == null) {
            return;
        }
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        clVideoTipsContainer.setVisibility(portrait ? View.GONE : View.VISIBLE);
        clVideoTipsContainerPortrait.setVisibility(portrait ? View.VISIBLE : View.GONE);
        int color = stepCompleted ? Color.GREEN : Color.WHITE;
        for (TextView tip : new TextView[]{landscapeTip, portraitTip}) {
            tip.setText(getResources().getStringArray(R.array.beginner_guide_tips)[step]);
            tip.setTextColor(color);
        }
    }

    private static TextView newTip(Context context) {
        TextView tip = new TextView(context);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        tip.setBackgroundColor(0xB3000000);
        int padding = dp(context, 12);
        tip.setPadding(padding, padding, padding, padding);
        tip.setMaxWidth(dp(context, 280));
        return tip;
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
