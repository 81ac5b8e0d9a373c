package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of a gallery list fragment; the fragment posts its list refreshes to it.
 * It keeps the fragment only weakly, so queued work does not keep a destroyed fragment alive.
 */
public final class b_2 extends Handler {

    public final WeakReference<Object> owner;

    public b_2(Object owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }
}
