package actionmode;

import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.core.internal.view.SupportMenu;

/**
 * The support library's action-mode callbacks, taken over by an adapter that hands them on to a
 * framework ActionMode.Callback.
 */
public interface ActionModeCallback {
    boolean onActionItemClicked2(ActionMode delegate, MenuItem menuItem);

    boolean onCreateActionMode2(ActionMode delegate, SupportMenu supportMenu);

    void onDestroyActionMode2(ActionMode delegate);

    boolean onPrepareActionMode2(ActionMode delegate, SupportMenu supportMenu);
}
