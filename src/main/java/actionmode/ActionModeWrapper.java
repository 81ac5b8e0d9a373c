package actionmode;

import android.content.Context;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportActionModeWrapper;

/**
 * A framework ActionMode over a support ActionMode (appcompat's wrapper), keeping the support
 * mode it wraps so that callbacks can find the wrapper again by its delegate.
 */
public final class ActionModeWrapper extends SupportActionModeWrapper {
    public final ActionMode delegate;

    public ActionModeWrapper(Context context, ActionMode delegate) {
        super(context, delegate);
        this.delegate = delegate;
    }
}
