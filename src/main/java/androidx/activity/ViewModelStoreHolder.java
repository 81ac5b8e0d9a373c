package androidx.activity;

import androidx.lifecycle.ViewModelStore;

/**
 * Mutable holder for one ViewModelStore value, which starts out null.
 */
public final class ViewModelStoreHolder {
    public ViewModelStore viewModelStore;
}
