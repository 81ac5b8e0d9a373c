package radiomenu;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smoothly scrolls a list until the target item sits in the middle of it. kind names the list:
 * 0 and 1 the camera's radio menus (bilocation is 1), 3 the time-lapse list, 4 the video editor's
 * timeline; the camera menus and the time-lapse list glide slower than the default.
 */
public final class CenterSmoothScroller extends LinearSmoothScroller {

    public final int kind;

    public CenterSmoothScroller(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }

    /** Milliseconds per pixel: 60 ms an inch for the camera menus, 100 for time-lapse, else 25. */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        float millisPerInch;
        switch (kind) {
            case 0:
            case 1:
                millisPerInch = 60f;
                break;
            case 3:
                millisPerInch = 100f;
                break;
            default:
                millisPerInch = 25f;
                break;
        }
        return millisPerInch / displayMetrics.densityDpi;
    }
}
