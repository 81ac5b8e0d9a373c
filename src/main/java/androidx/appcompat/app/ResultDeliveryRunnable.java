package androidx.appcompat.app;

import android.graphics.Typeface;

import app.dispatch.ColorUtils;

/**
 * Runnable that delivers a result to its target on the thread it is posted to.
 * Kind 2: hands the loaded typeface (arg) to the ColorUtils font callback (target).
 */
public final class ResultDeliveryRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object arg;

    public ResultDeliveryRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((ColorUtils) target).onFontRetrieved((Typeface) arg);
        }
    }
}
