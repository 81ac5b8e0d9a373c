package dispatch;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * An action menu view's menu callback: an item of the menu was selected (true when handled), or
 * the menu changed its display mode.
 */
public interface HomeViewListener {
    boolean onItemSelected(MenuBuilder menu, MenuItem menuItem);

    void onModeChanged(MenuBuilder menu);
}
