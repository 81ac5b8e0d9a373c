/*
 * Overlay bar that shows elapsed recording time, an optional delay time with an arrow, and the
 * free space on external storage. startTimer puts a DispatchTask on a java.util.Timer that runs
 * every 40 ms. pauseTimer and resumeTimer only flip the paused flag under this object's lock and
 * leave the timer scheduled. Detaching cancels the timer; attaching again rebuilds it while
 * running is still set. A rotation of 0 or 270 turns the bar, and updateTranslation then moves it
 * to the top or left edge of its parent.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.ShowTimeInfo;
import com.calvetec.camera2.camera.CameraDefaults;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.TimeUtils;

import java.io.File;
import java.util.Timer;

import player.setup.PlayerSetup;
import app.camera4.SyncLock;
import app.ble.DispatchTask;

public class TimeShowBar extends RelativeLayout {

    public final Context context;

    public RelativeLayout timeBarParent;
    public TextView normalTimeText;
    public TextView delayTimeText;
    public TextView arrowsText;
    public TextView availableSizeText;

    public TimeShowBarListener timeShowBarListener;

    /**
     * Pixel size of dp_40, used as the X offset when the bar is turned 270 degrees.
     */
    public int barHeight;
    /**
     * Starts from a dimension resource, then initViews replaces it with the bar's own measured
     * height.
     */
    public int contentHeight = 0;

    /**
     * Changed under this object's lock in pauseTimer, resumeTimer and reset. startTimer clears it
     * without the lock.
     */
    public boolean paused = false;
    public final ShowTimeInfo timeInfo = new ShowTimeInfo();
    /**
     * Degrees last passed to updateRotation; 0 until the first change.
     */
    public int currentRotation;

    /**
     * Empty when storage is not mounted or the query fails. The field is volatile, so a read on
     * another thread sees the latest string.
     */
    public volatile String availableSize = "";

    /**
     * Set by startTimer. While it is true, another startTimer does nothing, and onAttachedToWindow
     * rebuilds a timer released on detach.
     */
    public boolean running = false;

    /**
     * Zeroed together with paused in reset.
     */
    public long startTimeMillis = 0L;
    public long pauseTimeMillis = 0L;

    /** Size of the camera preview the bar is laid over, set by the screen when the preview changes. */
    public int previewWidth;
    public int previewHeight;
    /** While set, new time info is still shown but the bar is not made visible. */
    public boolean keepHidden;
    /** Spacer whose height the screen sets to place the bar beside the left panel. */
    public View spaceView;

    public TimeShowBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TimeShowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TimeShowBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setTimeShowBarListener(TimeShowBarListener listener) {
        this.timeShowBarListener = listener;
    }

    /**
     * Creates the timer if none exists and starts a fresh task; does nothing once running.
     */
    public final void startTimer() {
        // waits until no other holder keeps the shared lock
        synchronized (SyncLock.class) {
        }
        if (!running) {
            if (timer == null)
                this.timer = new Timer();

            // Cancels any leftover task so two tasks never tick on the same timer.
            if (timerTask != null)
                timerTask.cancel();

            if (!keepHidden)
                timeBarParent.setVisibility(VISIBLE);
            // Places the bar for the stored rotation before the first tick.
            updateTranslation(currentRotation);
            paused = false;
            timerTask = new DispatchTask(this);
            // A delay of 0 runs the first tick at once; a 40 ms period gives 25 ticks a second.
            timer.schedule(timerTask, 0, 40);
            running = true;
        }
    }

    /**
     * Returns early if never started or after a detach released the timer. Otherwise it only
     * raises the flag, and the timer keeps ticking.
     */
    public final void pauseTimer() {
        SyncLock.ensureInitialized();
        if (!running || timer == null) return;
        synchronized (this) {
            paused = true;
        }
    }

    /**
     * Has the same early return as pauseTimer. It clears the flag and shows the bar again unless
     * keepHidden is set.
     */
    public final void resumeTimer() {
        SyncLock.ensureInitialized();
        if (!running || timer == null) return;
        synchronized (this) {
            paused = false;
        }

        if (!keepHidden)
            timeBarParent.setVisibility(VISIBLE);
    }

    /**
     * Ignores a repeated value. Only 0 and 270 turn the bar; any other value is stored and
     * translated but keeps the previous turn.
     */
    public final void updateRotation(int orientation) {

        if (currentRotation == orientation)
            return;

        // waits until no other holder keeps the shared lock
        synchronized (SyncLock.class) {
        }
        currentRotation = orientation;
        if (orientation == 270) {
            timeBarParent.setRotation(270);
        } else if (orientation == 0) {
            timeBarParent.setRotation(0);
        }
        updateTranslation(currentRotation);
    }

    /**
     * Moves the bar to the left edge when rotated by 270 / -90 degrees, otherwise to the top edge of the parent.
     * @param currentRotation
     */
    public final void updateTranslation(int currentRotation) {
        // Before attach the parent is null and nothing moves; before layout its width and height
        // are 0.
        View view = (View) getParent();

        if (view != null) {
            final int paddingRight = view.getWidth();
            final int paddingTop = view.getHeight();

            int halfWidth = paddingRight >> 1;
            int halfHeigh = paddingTop >> 1;
            // Also checks the bar's actual turn, so a stored value such as 90 still gets left-edge
            // placement while the bar remains at 270.
            if (currentRotation == 270 || currentRotation == -90 || timeBarParent.getRotation() == 270) {
                // Example: parent width 1080 gives halfWidth 540; with barHeight 120 and
                // contentHeight 60, X = 120 - 480 = -360, a shift of 360 px to the left.
                timeBarParent.setTranslationX(barHeight - (halfWidth - contentHeight));
                timeBarParent.setTranslationY(0);
            } else  {
                // Example: parent height 1920 gives halfHeigh 960; with contentHeight 60, Y =
                // -900, a shift of 900 px up.
                timeBarParent.setTranslationY(-(halfHeigh - contentHeight));
                timeBarParent.setTranslationX(0);
            }
        }
    }

    /**
     * Created lazily by startTimer or onAttachedToWindow; cancelled and set to null on detach.
     */
    public Timer timer;
    public DispatchTask timerTask;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A timer released on detach ticks again once the view is back, keeping the paused state.
        if (running && timer == null) {
            timer = new Timer();
            timerTask = new DispatchTask(this);
            timer.schedule(timerTask, 0, 40);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel stops future runs. Nulling the field makes pauseTimer and resumeTimer return
        // early and lets attach rebuild the timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timerTask = null;
        super.onDetachedFromWindow();
    }

    /**
     * Free bytes are available blocks times block size; for example, 1,000,000 blocks of 4096
     * bytes give 4,096,000,000 bytes, formatted by PlayerSetup. An unmounted card or any exception
     * leaves the string empty. The result is also kept in availableSize.
     */
    public final String updateAvailableSize() {
        StringBuffer buffer = new StringBuffer();
        PlayerSetup playerSetup = PlayerSetup.getInstance();

        String state = null;
        try {
            state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = sf.getBlockSizeLong();
                long availCount = sf.getAvailableBlocksLong();
                buffer.append(playerSetup.formatSize(availCount * blockSize));
            }
        } catch (Exception e) {

        }

        availableSize = buffer.toString();
        return availableSize;
    }

    public final void showTimeInfo(ShowTimeInfo showTimeInfo) {

        normalTimeText.setText(showTimeInfo.getNormalTime());

        // An empty delay hides both the delay text and the arrow with GONE, so they take no space.
        if (showTimeInfo.getDelayTime().length() == 0) {
            delayTimeText.setVisibility(GONE);
            arrowsText.setVisibility(GONE);
        } else {
            delayTimeText.setText(showTimeInfo.getDelayTime());
            delayTimeText.setVisibility(VISIBLE);
            arrowsText.setVisibility(VISIBLE);
        }

        availableSizeText.setText(showTimeInfo.getAvailableSize());
    }

    /**
     * Length of the finished time-lapse video: one frame is taken every intervalMs of the time
     * recorded, played back at the default frame rate. Empty while the interval is unknown.
     */
    public final String formatTimeLapseTime(long time, long intervalMs) {
        int fps = CameraDefaults.defaultFps;
        if (intervalMs <= 0 || fps <= 0) {
            return "";
        }
        // Integer division drops a partial frame. Example: 60000 with an interval of 2000 gives 30
        // frames; at 30 fps, 30 * 1000 / 30 = 1000 is passed to formatTime.
        long frames = time / intervalMs;
        return TimeUtils.formatTime(frames * 1000L / fps);
    }

    /** Same as formatTimeLapseTime, with the mobile delay's frame interval in ms. */
    public final String formatMobileDelayTime(long time, int intervalMs) {
        return formatTimeLapseTime(time, intervalMs);
    }

    /** Back to zero elapsed time, not paused, showing the initial time info. */
    public final void reset() {
        synchronized (this) {
            paused = false;
            startTimeMillis = 0L;
            pauseTimeMillis = 0L;
        }
        timeInfo.setNormalTime(TimeUtils.formatTime(0L));
        timeInfo.setDelayTime("");
        // Queries storage again, so a reset also refreshes the free space.
        timeInfo.setAvailableSize(updateAvailableSize());
        showTimeInfo(timeInfo);
    }

    /**
     * Runs from every constructor. It inflates the layout into this view, looks up the child views
     * and fills timeInfo without showing it.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.layout_time_show_bar, this);
        int width = 0;
        int height = 0;

        Resources resources = getResources();
        barHeight = resources.getDimensionPixelSize(R.dimen.dp_40);
        contentHeight = (int) context.getResources().getDimension(R.dimen.statusLayoutHeightSize);

        timeBarParent = (RelativeLayout) findViewById(R.id.view_time_show_bar_parent);
        delayTimeText = (TextView) findViewById(R.id.tv_delay_time);
        arrowsText = (TextView) findViewById(R.id.tv_arrows);
        normalTimeText = (TextView) findViewById(R.id.tv_normal_time);
        availableSizeText = (TextView) findViewById(R.id.tv_available_size);
        spaceView = findViewById(R.id.view_time_show_bar_space);

        AudioDisplayUtils.getInstance().getDisplayWidthIncludingNotch(getContext());
        AudioDisplayUtils.getInstance().getDisplayHeight(getContext());

        // UNSPECIFIED specs let the bar report its natural size before any layout. That height
        // becomes the contentHeight used by updateTranslation.
        timeBarParent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        width = timeBarParent.getMeasuredWidth();
        height = timeBarParent.getMeasuredHeight();

        contentHeight = height;

        availableSize = updateAvailableSize();

        String normalTime = TimeUtils.getInstance().formatTime(0L);

        // Only fills timeInfo; the texts change when showTimeInfo is called, for example from
        // reset.
        timeInfo.setDelayTime("");
        timeInfo.setNormalTime(normalTime);
        timeInfo.setAvailableSize(availableSize);
    }

}
