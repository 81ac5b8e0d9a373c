package app.common2;

import android.content.Context;

/**
 * The application context the network layer sets up its cookie store with; null until the app
 * sets it.
 */
public final class AppContextHolder {
    public static volatile Context appContext;

    private AppContextHolder() {
    }
}
