/*
 * A static bridge, holding no state, that hands back the back-gesture dispatcher of the given
 * activity.
 */
package androidx.activity;

import android.app.Activity;
import android.window.OnBackInvokedDispatcher;

public abstract class BackInvokedDispatcherCompat {
    /**
     * Needs API 33, where Activity gained getOnBackInvokedDispatcher.
     */
    public static OnBackInvokedDispatcher getOnBackInvokedDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }
}
