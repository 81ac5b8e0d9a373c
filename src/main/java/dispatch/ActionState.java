/*
 * Holder whose three final fields pair a MenuPopupWindow with its MenuBuilder and an int mode, all
 * set once at construction.
 */
package dispatch;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuPopupWindow;

public final class ActionState {
    public final MenuPopupWindow view;
    public final MenuBuilder menu;
    public final int mode;

    public ActionState(MenuPopupWindow view, MenuBuilder menuBuilder, int i) {
        this.view = view;
        this.menu = menuBuilder;
        this.mode = i;
    }
}
