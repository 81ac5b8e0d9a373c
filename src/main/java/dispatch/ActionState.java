package dispatch;

import androidx.appcompat.widget.k2_2;

/**
 * Immutable triple of view, menu and mode. expandMenu closes this menu first.
 */
public final class ActionState {
    public final k2_2 view;
    public final MenuBuilder menu;
    public final int mode;

    public ActionState(k2_2 view, MenuBuilder menuBuilder, int i) {
        this.view = view;
        this.menu = menuBuilder;
        this.mode = i;
    }
}
