package android.support.v4.media;

import android.util.Log;

/**
 * The media browser client's settings: DEBUG is true when its debug logging is on.
 */
public final class MediaBrowserLog {

    private MediaBrowserLog() {
    }

    public static final boolean DEBUG = Log.isLoggable("MediaBrowserCompat", Log.DEBUG);
}
