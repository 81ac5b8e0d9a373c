package android.support.v4.media;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A media browser's connection to its media browser service, for the given browser. A newer
 * connection of the same browser makes this one stale, and isCurrent reports whether it is
 * still the current one.
 */
public final class e_2 {

    private static final Map<Object, WeakReference<e_2>> CURRENT = new WeakHashMap<>();

    public final Object browser;

    public e_2(Object browser) {
        this.browser = browser;
        synchronized (CURRENT) {
            CURRENT.put(browser, new WeakReference<>(this));
        }
    }

    /** True when this is the browser's current connection; else logs that method came too late. */
    public boolean isCurrent(String method) {
        e_2 current;
        synchronized (CURRENT) {
            WeakReference<e_2> ref = CURRENT.get(browser);
            current = ref == null ? null : ref.get();
        }
        if (current != this) {
            Log.i("MediaBrowserCompat", method + " for " + browser + " with a stale service connection " + this);
            return false;
        }
        return true;
    }
}
