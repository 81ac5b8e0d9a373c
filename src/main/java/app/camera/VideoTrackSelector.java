package app.camera;

import android.content.Context;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.ImmutableList;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import app.notify.a0_2;

public final class VideoTrackSelector implements e4.s_2, a0_2 {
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

    /**
     * Width is 55% of the display width including the notch, and height is 9/16 of that width.
     * Example: 1080 gives 594 x 334.
     */
    public static Size getPreviewSize(Context context) {
        int displayW = AudioDisplayUtils.getInstance().getDisplayWidthWithNotch(context);
        AudioDisplayUtils.getInstance().getDisplayHeight(context);
        int w4 = (int) (displayW * 0.55F);
        int h4 = w4 * 9 / 16;//屏幕宽 控制台比例 9:16
        return new Size(w4, h4);
    }

    /**
     * The view must already have LayoutParams; a null value throws.
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        view.setLayoutParams(layoutParams1);
    }

    /**
     * The output array lines up with definitions. A null definition or an empty track list leaves
     * a null entry, a single track gets e4.u_2, and several tracks get e4.I_2.
     */
    public e4.t_2[] createTrackSelections(e4.r_2[] definitions) {
        ImmutableList groupedInitialIndices = e4.I_2.j(definitions);
        e4.t_2[] trackSelections = new e4.t_2[definitions.length];
        for (int i = 0; i < definitions.length; i++) {
            e4.r_2 list = definitions[i];
            if (list == null) {
                continue;
            }
            if (list.I.length != 0) {
                if (list.I.length == 1) {
                    trackSelections[i] = new e4.u_2(list.I[0], list.o, list.l);
                } else {
                    ImmutableList mediaChunkIterators = (ImmutableList) groupedInitialIndices.get(i);
                    trackSelections[i] = new e4.I_2(list.l, list.I);
                    if ((long) 25000 < (long) 10000) {
                        j4.v_2.d("AdaptiveTrackSelection", "Adjusting minDurationToRetainAfterDiscardMs to be at least minDurationForQualityIncreaseMs");
                    }
                    ImmutableList.copyOf(mediaChunkIterators);
                }
            }
        }
        return trackSelections;
    }

    @Override
    public void j(j4.n_2 bandwidthMeter) {
    }

    @Override
    public void b() {
    }

    @Override
    public void g() {
    }
}
