/*
 * Hosts a camera dialog where the user marks a start and an end zoom point on a seek bar running
 * 0–5000, picks a clip length of 5, 10 or 15 seconds, and launches the hitchcock pattern on the
 * MomentPlayView held in owner.target. Seek bar progress goes through updateZoom, which turns it
 * into a zoom ratio, stores it as the first or second point according to mode, and enables the
 * record button only when the points are far enough apart. Starting a recording converts both
 * points into the pattern's start and end zoom, while closing returns the view to the plain moment
 * pattern. onCreate must run first, since the views the other methods use are looked up there.
 */
package app.camera2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.device.BaseKeyDownDialog;

import app.camera4.SyncLock;
import app.camera.MomentPlayController;
import debug.DebugLog;

import com.google.common.base.MultiListener;
import com.google.firebase.messaging.SharedCallbacks;
import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PatternType;
import com.velronor.moudle.camera.view.CameraTaskRunnable;
import com.velronor.moudle.camera.view.MomentPlayView;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import androidx.appcompat.app.SharedClickListener;

import java.text.DecimalFormat;

public final class HitchcockZoomDialog extends BaseKeyDownDialog implements View.OnClickListener {
    public final SharedCallbacks owner;
    public final Context context;
    public RelativeLayout onePointLayout, twoPointLayout, itemMainLayout, proMainLayout;
    public SeekBar zoomSeekBar;
    public TextView onePointText, twoPointText, currentZoomText, startRecordText, secondsText;
    public Button addButton;
    public int orientation;
    /**
     * Clip length, stepped by 5000 in onClick so it cycles through 5000, 10000 and 15000; starting
     * a recording divides it down to whole seconds.
     */
    public int durationMs = 10000;
    public int mode = 1; // 1 单点 2 双点
    /**
     * Ends of the span that updateZoom uses to scale progress into a ratio; with both at 0 the
     * ratio stays 1.0 at any progress.
     */
    public float startZoom = 0;
    public float endZoom = 0;
    /**
     * Last seek bar progress passed to updateZoom, kept in progress units rather than as a ratio;
     * -1 until the first update.
     */
    public float currentZoom = -1;
    // 单点变焦数值
    public float onePointZoom = 0;
    // 双点变焦结束数值
    public float twoPointZoom = 0;

    // 用来记录当前两个点选中状态的值
    public float savedOnePointZoom = 0;
    public float savedTwoPointZoom = 0;

    /**
     * Ratio last computed by updateZoom, and the value pushed to the view's listener when that
     * call notifies.
     */
    public float zoomRatio;

    public HitchcockZoomDialog(Context context, SharedCallbacks owner) {
        super(context, R.style.dialog_comm_style);
        this.context = context;
        this.owner = owner;
    }

    /**
     * Puts the bar's end, progress 5000, in as the second point, since updateZoom stores it while
     * mode is 2. The backgrounds are then reset so the first point shows as selected and the
     * second as normal, overriding what updateZoom just drew, and the add button is hidden because
     * the second point now exists.
     */
    public final void setupTwoPointMode() {
        mode = 2;
        updateZoom(5000, false);
        onePointLayout.setBackgroundResource(R.drawable.bg_btn_hitchcok_selecd);
        twoPointLayout.setBackgroundResource(R.drawable.bg_btn_hitchcok);
        twoPointZoom = currentZoom;
        new Handler(Looper.getMainLooper()).postDelayed(new CameraTaskRunnable(this, 4), 50);
        addButton.setVisibility(View.GONE);
    }

    /** The default button: the two points go back to the bar's start and end, as on opening. */
    public final void handleClick() {
        setupTwoPointMode();
    }

    public final void applyOrientation(int rotation) {
        // Returns early when the rotation is unchanged; since orientation starts at 0, the first
        // call from onCreate with 90 does lay out.
        if (orientation == rotation) {
            return;
        }
        orientation = rotation;

        ViewGroup.LayoutParams proLayoutParams = proMainLayout.getLayoutParams();
        ViewGroup.LayoutParams itemLayoutParams = itemMainLayout.getLayoutParams();

        AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(context);
        int displayHeight = AudioDisplayUtils.getInstance().getDisplayHeight(context);

        // Both branches size the item layout to a square of the display height and the inner
        // layout to 80% of it, so 1080 gives 864. Only the inner layout's rotation differs: 270 in
        // landscape, 0 otherwise.
        if (rotation == 270) {
            // 横屏
            itemLayoutParams.width = displayHeight;
            itemLayoutParams.height = displayHeight;
            itemMainLayout.setLayoutParams(itemLayoutParams);

            int layoutW = (int) (displayHeight * 0.8);
            DebugLog.trace();
            proLayoutParams.width = layoutW;
            proLayoutParams.height = layoutW;
            proMainLayout.setLayoutParams(proLayoutParams);
            proMainLayout.setRotation(270);
        } else {
            itemLayoutParams.width = displayHeight;
            itemLayoutParams.height = displayHeight;
            itemMainLayout.setLayoutParams(itemLayoutParams);

            int layoutW = (int) (displayHeight * 0.8);
            DebugLog.trace();
            proLayoutParams.width = layoutW;
            proLayoutParams.height = layoutW;
            proMainLayout.setLayoutParams(proLayoutParams);
            proMainLayout.setRotation(0);
        }

        DebugLog.trace();

        DebugLog.trace();
    }

    /**
     * The ratio is 1 plus progress times 0.0002 times the span endZoom − startZoom, so progress
     * 5000 adds the full span; with start 1 and end 3, progress 2500 gives 1 + 2500 × 0.0002 × 2 =
     * 2.0, shown with six decimals.
     */
    public final void updateZoom(float seekBarProgress, boolean notifyView) {
        currentZoom = seekBarProgress;
        double zoom = 1.0 + seekBarProgress * 0.0002 * (endZoom - startZoom);
        zoomRatio = (float) zoom;
        String.format("updateSeekBarProgress: (%f, %f -> %f)", startZoom, endZoom, zoomRatio);
        DecimalFormat df = new DecimalFormat("0.000000");
        String zoomText = df.format(zoom);
        currentZoomText.setText("Zoom " + zoomText);
        if (mode == 1) {
            onePointZoom = currentZoom;
            onePointText.setText("Zoom " + zoomText);
            onePointLayout.setBackgroundResource(R.drawable.bg_btn_hitchcok_selecd);
            savedOnePointZoom = seekBarProgress;
        }
        if (mode == 2) {
            twoPointZoom = currentZoom;
            twoPointText.setText("Zoom " + zoomText);
            twoPointLayout.setBackgroundResource(R.drawable.bg_btn_hitchcok_selecd);
            savedTwoPointZoom = seekBarProgress;
        }
        // In this file only the point buttons pass true, so only they move the preview zoom; the
        // other callers here change just the dialog.
        if (notifyView) {
            ((MomentPlayView) owner.target).cleverModeViewListener.setZoom(zoomRatio);
        }
        // 两个点都已设置且进度相差至少 1000 时才能开始录制
        double v = twoPointZoom - onePointZoom;
        // The comparison uses raw progress: a first point of 0 and a second of 5000 give v = 5000
        // and enable recording, while 2000 and 2500 give 500 and disable it. Either order works if
        // the gap is at least 1000; equal points or a negative point disable it.
        boolean enable = !(onePointZoom < 0 || twoPointZoom < 0) && (twoPointZoom > onePointZoom ? v >= 1000 : onePointZoom > twoPointZoom && v <= -1000);
        startRecordText.setEnabled(enable);
        if (enable) {
            startRecordText.setBackgroundResource(R.drawable.bg_dialog_hitchcok_selecd);
        } else {
            startRecordText.setBackgroundResource(R.drawable.bg_dialog_hitchcok_normal);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_scenic_add) {
            // From mode 1 the add button switches to mode 2 and passes the first point's value,
            // with -1 mapped to 0, through updateZoom. In mode 2 that call also records the value
            // as the second point, so the gap is 0 and recording stays disabled.
            if (mode == 1) {
                mode = 2;
                onePointLayout.setVisibility(View.VISIBLE);
                startRecordText.setBackgroundResource(R.drawable.bg_dialog_hitchcok_normal);
                onePointZoom = onePointZoom == -1 ? 0 : onePointZoom;
                updateZoom(onePointZoom, false);
            } else if (mode == 2) {
                // A negative second point falls back to the current progress before it is shown
                // and redrawn.
                if (twoPointZoom < 0) {
                    twoPointZoom = currentZoom;
                }
                twoPointLayout.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                updateZoom(twoPointZoom, false);
            }
        } else if (id == R.id.tv_start_record) {
            int durationMs = this.durationMs;
            float onePointZoom = this.onePointZoom;
            float twoPointZoom = this.twoPointZoom;
            DebugLog.trace();
            DebugLog.trace();
            // Whole seconds for the pattern, so 15000 ms gives 15.
            int temp = durationMs / 1000;

            // Progress times 0.0002 maps the bar's 0–5000 range onto 0.0–1.0, so a second point at
            // 5000 ends at 1.0 and a first point at 0 starts at 0.0.
            float zoomValue = (float) (twoPointZoom * 0.0002);
            DebugLog.trace();
            MomentPlayView momentPlayView = (MomentPlayView) owner.target;
            // The first entry of the hitchcock pattern list gets its start, length and end before
            // prepareRecord and startPattern are called, and the dialog is dismissed only after
            // that.
            momentPlayView.patternMap.get(PatternType.MOMENT_HITCHCOCK).get(0).setStartZoom((float) (onePointZoom * 0.0002));
            momentPlayView.patternMap.get(PatternType.MOMENT_HITCHCOCK).get(0).setRecordSeconds(temp);
            momentPlayView.patternMap.get(PatternType.MOMENT_HITCHCOCK).get(0).setEndZoom(zoomValue);
            momentPlayView.zoomLevel = zoomValue;
            momentPlayView.cleverModeViewListener.prepareRecord();
            DebugLog.trace();
            momentPlayView.startPattern(PatternType.MOMENT_HITCHCOCK);
            DebugLog.trace();
            dismiss();
        } else if (id == R.id.rl_one_point) {
            // Selecting the first point sets mode 1 and replays its saved progress through
            // updateZoom with notify on. That call overwrites onePointZoom with the saved value,
            // and the bar thumb then moves there, truncated to int.
            onePointZoom = currentZoom;
            mode = 1;
            onePointLayout.setBackgroundResource(R.drawable.bg_btn_hitchcok_selecd);
            twoPointLayout.setBackgroundResource(R.drawable.bg_btn_hitchcok);
            updateZoom(savedOnePointZoom, true);
            zoomSeekBar.setProgress((int) savedOnePointZoom);
        } else if (id == R.id.rl_two_point) {
            // Mirror of the first point branch, using mode 2 and the saved second point.
            twoPointZoom = currentZoom;
            mode = 2;
            onePointLayout.setBackgroundResource(R.drawable.bg_btn_hitchcok);
            twoPointLayout.setBackgroundResource(R.drawable.bg_btn_hitchcok_selecd);
            updateZoom(savedTwoPointZoom, true);
            zoomSeekBar.setProgress((int) savedTwoPointZoom);
        } else if (id == R.id.rl_left) {
            // Steps down by 5000 ms and wraps 0 to 15000, so taps starting from 10000 give 5000,
            // 15000, 10000.
            durationMs -= 5000;
            if (durationMs == 0) {
                durationMs = 15000;
            }
            secondsText.setText(durationMs / 1000 + "");
        } else if (id == R.id.rl_right) {
            // Steps up by 5000 ms and wraps 20000 to 5000, so taps starting from 10000 give 15000,
            // 5000, 10000.
            durationMs += 5000;
            if (durationMs == 20000) {
                durationMs = 5000;
            }
            secondsText.setText(durationMs / 1000 + "");
        } else if (id == R.id.rl_close) {
            // Dismisses first, then resets the device state, switches the view back to the plain
            // moment pattern and asks the controller to restore its state.
            dismiss();
            MomentPlayView momentPlayView = (MomentPlayView) owner.target;
            momentPlayView.initDeviceState();
            synchronized (SyncLock.class) {
            }
            momentPlayView.cleverModeViewListener.switchPattern(PatternType.MOMENT);
            MomentPlayController.getInstance().restoreState();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_hitchcock);
        startRecordText = findViewById(R.id.tv_start_record);
        onePointLayout = findViewById(R.id.rl_one_point);
        proMainLayout = findViewById(R.id.rl_pro_main);
        itemMainLayout = findViewById(R.id.rl_item_main);
        onePointText = findViewById(R.id.tv_one_point);
        twoPointLayout = findViewById(R.id.rl_two_point);
        twoPointText = findViewById(R.id.tv_two_point);
        currentZoomText = findViewById(R.id.tv_current_zoom);
        zoomSeekBar = findViewById(R.id.seekBar);
        // A max of 5000 matches the 0.0002 factors in updateZoom and in the record branch, which
        // map full travel to 1.0 of the span.
        zoomSeekBar.setMax(5000);
        secondsText = findViewById(R.id.tv_seconds);
        findViewById(R.id.rl_left).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        startRecordText.setOnClickListener(this);
        onePointLayout.setOnClickListener(this);
        twoPointLayout.setOnClickListener(this);
        addButton = findViewById(R.id.btn_scenic_add);
        addButton.setOnClickListener(this);

        secondsText.setText(durationMs / 1000 + "");
        // Initial texts from the range ends; setupTwoPointMode below overwrites the second one
        // through updateZoom.
        onePointText.setText("Zoom " + startZoom);
        twoPointText.setText("Zoom " + endZoom);
        findViewById(R.id.rl_close).setOnClickListener(this);

        zoomSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 0));

        // Outside taps do not dismiss the dialog, so leaving by the close button runs its state
        // restore.
        setCanceledOnTouchOutside(false);

        AudioDisplayUtils.getInstance().enableOrientationListener(context, new MultiListener(this, 13));
        // Lays out for portrait before any orientation event arrives.
        applyOrientation(90);

        findViewById(R.id.btn_default).setOnClickListener(new SharedClickListener(this, 13));

        // Both point buttons are shown and the second point is placed at the bar's end. This must
        // follow the view lookups above, because setupTwoPointMode uses the layouts and the add
        // button.
        onePointLayout.setVisibility(View.VISIBLE);
        twoPointLayout.setVisibility(View.VISIBLE);
        setupTwoPointMode();

        AudioDisplayUtils.getInstance().setupTransparentDialog(this);
    }

    /**
     * Adds nothing to the base show; the dialog's onCreate runs on its first show.
     */
    @Override
    public final void show() {
        super.show();
    }
}
