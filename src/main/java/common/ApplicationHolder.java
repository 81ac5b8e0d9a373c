package common;

import android.app.Application;

/**
 * Holds the running Application, set once by BaseApplication.onCreate, for code that has no
 * Context of its own.
 */
public final class ApplicationHolder {
    public static final ApplicationHolder INSTANCE = new ApplicationHolder();

    public Application application;

    private ApplicationHolder() {
    }
}
