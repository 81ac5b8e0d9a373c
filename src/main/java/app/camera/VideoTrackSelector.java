/*
 * Acts as the player's track-selection factory by handing each request to a new
 * AdaptiveTrackSelection.Factory. It also provides two static sizing helpers for a preview view.
 * getPreviewSize derives a 16:9 box from the display width, and setViewSize applies a width and
 * height to a view's layout parameters. The bandwidth-meter and lifecycle callbacks have empty
 * bodies.
 */
package app.camera;

import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import app.notify.TrackSelectorLifecycle;

public final class VideoTrackSelector implements ExoTrackSelection.Factory, TrackSelectorLifecycle {
    public static volatile VideoTrackSelector instance;

    public static VideoTrackSelector getInstance() {
        // 第一次判空，可以提高性能，防止调用无意义的同步方法，节省CPU资源
        if (instance == null) {
            synchronized (VideoTrackSelector.class) {
                // 第二次判空，因为如果多个线程同时执行完了第一次判空，这时前面的线程已经创建了对象，
                // 如果不加判空，后面的线程还是会继续创建新的对象。
                if (instance == null) {
                    instance = new VideoTrackSelector();
                }
            }
        }
        return instance;
    }

    public static Size getPreviewSize(Context context) {
        int displayW = AudioDisplayUtils.getInstance().getDisplayWidthWithNotch(context);
        AudioDisplayUtils.getInstance().getDisplayHeight(context);
        // Example: a display 2400 pixels wide gives width 1320 and height 1320 * 9 / 16 = 742,
        // since integer division drops the fraction.
        int w4 = (int) (displayW * 0.55F);
        int h4 = w4 * 9 / 16;//屏幕宽 控制台比例 9:16
        return new Size(w4, h4);
    }

    public static void setViewSize(View view, int width, int height) {
        // The view must already have layout parameters. They are changed in place and set again so
        // the view lays itself out at the new size.
        ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        view.setLayoutParams(layoutParams1);
    }

    /**
     * The output array lines up with definitions. A null definition or an empty track list leaves
     * a null entry, a single track gets a fixed selection, and several tracks an adaptive one:
     * the library's AdaptiveTrackSelection.Factory builds them with its default durations.
     */
    @Override
    public ExoTrackSelection[] createTrackSelections(ExoTrackSelection.Definition[] definitions,
            BandwidthMeter bandwidthMeter, MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline) {
        // A new library factory is built on each call, so no state carries over between calls, and
        // selections use only the bandwidth meter passed in with the call.
        return new AdaptiveTrackSelection.Factory().createTrackSelections(definitions, bandwidthMeter,
                mediaPeriodId, timeline);
    }

    @Override
    public void setBandwidthMeter(BandwidthMeter bandwidthMeter) {
    }

    @Override
    public void b() {
    }

    @Override
    public void g() {
    }
}
