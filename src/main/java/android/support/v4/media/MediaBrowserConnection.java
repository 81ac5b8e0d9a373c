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
public final class MediaBrowserConnection {

    private static final Map<Object, WeakReference<MediaBrowserConnection>> CURRENT = new WeakHashMap<>();

    public final Object browser;

    public MediaBrowserConnection(Object browser) {
        this.browser = browser;
        synchronized (CURRENT) {
            CURRENT.put(browser, new WeakReference<>(this));
        }
    }

    /** True when this is the browser's current connection; else logs that method came too late. */
    public boolean isCurrent(String method) {
        MediaBrowserConnection current;
        synchronized (CURRENT) {
            WeakReference<MediaBrowserConnection> ref = CURRENT.get(browser);
            current = ref == null ? null : ref.get();
        }
        if (current != this) {
            Log.i("MediaBrowserCompat", method + " for " + browser + " with a stale service connection " + this);
            return false;
        }
        return true;
    }
}
