/*
 * A Scroller that ignores the duration callers pass and runs every scroll for a fixed time chosen
 * by mode when it is constructed.
 */
package app.banner;

import android.content.Context;
import android.widget.Scroller;

public final class FixedSpeedScroller extends Scroller {
    public final int mode;
    public int duration = 2000;

    public FixedSpeedScroller(Context context, int mode) {
        super(context);
        this.mode = mode;
        // Mode 1 keeps the 2000 ms default; any other mode uses 800 ms.
        switch (mode) {
            case 1:
                return;
            default:
                duration = 800;
                return;
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Both branches use this.duration, so the caller's duration argument has no effect in any
        // mode.
        switch (this.mode) {
            case 0:
                super.startScroll(startX, startY, dx, dy, this.duration);
                return;
            default:
                super.startScroll(startX, startY, dx, dy, this.duration);
                return;
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Scrolls started without a duration are routed the same way, so they also get the fixed
        // time.
        switch (this.mode) {
            case 0:
                super.startScroll(startX, startY, dx, dy, this.duration);
                return;
            default:
                super.startScroll(startX, startY, dx, dy, this.duration);
                return;
        }
    }
}
