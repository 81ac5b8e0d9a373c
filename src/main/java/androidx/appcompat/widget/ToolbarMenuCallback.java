package androidx.appcompat.widget;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * A toolbar's menu callback: an item of the menu was selected (true when handled), or the menu
 * changed its display mode.
 */
public interface ToolbarMenuCallback {
    boolean onItemSelected(MenuBuilder menu, MenuItem menuItem);

    void onModeChanged(MenuBuilder menu);
}
